package app.floatwindow

import android.content.DialogInterface

/**
 * 悬浮窗权限未打开, Dialog 无操作的 click listener
 */
object NoOpClickListener : DialogInterface.OnClickListener {
    /**
     * Only closes the dialog. No window is shown.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
