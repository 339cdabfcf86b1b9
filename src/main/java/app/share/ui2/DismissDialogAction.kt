package app.share.ui2

import android.view.View
import com.fenrozo.business.share.dialog.ShareDialog

/**
 * The cancel button of the share sheet: it slides the sheet out.
 */
class DismissDialogAction(private val dialog: ShareDialog<*>) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismiss()
    }
}
