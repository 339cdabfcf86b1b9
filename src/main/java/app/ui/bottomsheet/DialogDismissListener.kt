package app.ui.bottomsheet

import android.content.DialogInterface
import com.fenrozo.common.uistandard.dialog.BaseDialog

/** The platform dismiss listener of a [BaseDialog]: hands the dismiss on to the dialog's own listeners. */
class DialogDismissListener(private val owner: BaseDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        owner.onDismissed(dialog)
    }
}
