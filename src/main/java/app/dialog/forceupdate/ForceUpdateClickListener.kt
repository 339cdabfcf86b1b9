/*
 * Runs the dialog's cancel listener when update is tapped, then dismisses; with no listener the
 * tap does nothing.
 */
package app.dialog.forceupdate

import android.view.View

class ForceUpdateClickListener(private val dialog: ForceUpdateDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.cancelListener?.let {
            it.onClick(view)
            dialog.dismiss()
        }
    }

}
