package app.activity

import android.content.DialogInterface
import android.view.KeyEvent

/** The back key on a [StandardDialogFragment]: closes it when its behaviour allows, else does nothing. */
class BackKeyListener(private val fragment: StandardDialogFragment) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event?.action == KeyEvent.ACTION_UP && fragment.behavior.backCancelable) {
            fragment.dismissAllowingStateLoss()
        }
        return true
    }
}
