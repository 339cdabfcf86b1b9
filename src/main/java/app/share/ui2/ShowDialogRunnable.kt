package app.share.ui2

import com.fenrozo.business.share.dialog.ShareDialog

/**
 * Runs once the share sheet is laid out: it slides the panel in.
 */
class ShowDialogRunnable(private val dialog: ShareDialog<*>) : Runnable {
    override fun run() {
        dialog.showWithAnimation()
    }
}
