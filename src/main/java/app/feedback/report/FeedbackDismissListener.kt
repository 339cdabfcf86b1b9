package app.feedback.report

import android.content.DialogInterface

/**
 * Runs onDismissed, then cancels a pending submit so its consumers never run. This leaves
 * submitting unchanged.
 */
class FeedbackDismissListener(private val owner: FeedbackHelper, private val onDismissed: () -> Unit): DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        onDismissed()
        // Cancels a submit request that is still running
        owner.disposable?.let { if (!it.isDisposed) it else null }?.dispose()
    }
}
