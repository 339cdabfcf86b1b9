package app.feedback.report

import app.base.BaseApplication
import app.ui.toast.ToastUtils
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import io.reactivex.functions.Consumer

/**
 * Receives a failed feedback request: shows the network error and lets the user submit again; the
 * dialog stays open.
 */
class FeedbackErrorConsumer(val owner: SubmitAction) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Logger.i("feedback error: ${error.message}")
        ToastUtils.show(
            BaseApplication.instance,
            BaseApplication.instance.getString(R.string.status_network_error),
            0
        )
        owner.helper.submitting = false
    }
}
