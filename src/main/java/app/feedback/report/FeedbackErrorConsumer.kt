package app.feedback.report

import app.base.BaseApplication
import app.ui.toast.ToastUtils
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import io.reactivex.functions.Consumer

/**
 * Runs when the request throws and shows the same toast as a server failure.
 */
class FeedbackErrorConsumer(private val owner: SubmitAction) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.i("feedback fail, internal error")
        ToastUtils.show(
            BaseApplication.instance,
            BaseApplication.instance
                .getString(R.string.status_network_error),
            0
        )
        // Clears the flag so a thrown error does not block later submits.
        owner.helper.submitting = false
    }
}
