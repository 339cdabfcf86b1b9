/*
 * Dialog button handler. While the activity is alive, it requests the float window permission
 * through PermissionFragment, then shows the window if the permission is granted or shows a
 * failure toast if it is not.
 */
package app.floatwindow

import android.content.DialogInterface
import app.base.BaseApplication
import app.overlay.permission.PermissionFragment
import app.ui.toast.ToastUtils

/**
 * 悬浮窗权限未打开，弹框Dialog的点击listener
 */
class PermissionClickListener(private val shower: FloatShower) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        shower.activityRef.get()?.let {
            PermissionFragment.requestPermission(it) { granted ->
                if (granted) {
                    shower.show()
                } else {
                    ToastUtils.show(BaseApplication.appContext, "悬浮窗权限开启失败,请稍后再试")
                }
            }
        }
    }
}
