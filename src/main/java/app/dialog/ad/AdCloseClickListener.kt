/*
 * Dismisses the ad dialog and reports the close as not an image click.
 */
package app.dialog.ad

import android.view.View

class AdCloseClickListener(private val dialog: AdDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
        dialog.reportClose(false)
    }
}
