package app.core.business.main.update

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import app.dialog.forceupdate.ForceUpdateDialog
import app.popup.state.PopupController

/**
 * The forced-update popup of the main screen: the update dialog without its cancel button, shown
 * when the popup manager's turn comes.
 */
class ForceUpdateController : PopupController {

    private var dialog: Dialog? = null

    override fun show(activity: FragmentActivity) {
        dialog = ForceUpdateDialog(activity, null, false, true).also { it.show() }
    }

    override fun canShow(): Boolean = true

    override fun dismiss() {
        dialog?.dismiss()
    }

    override fun isShowing(): Boolean = dialog?.isShowing ?: false
}
