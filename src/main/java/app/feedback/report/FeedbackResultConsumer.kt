/*
 * Handles a finished feedback request. On success it shows a success toast and dismisses and
 * clears the dialog. On failure it shows a network-error toast and keeps the dialog open.
 */
package app.feedback.report

import app.base.BaseApplication
import app.ui.toast.ToastUtils
import app.main.common.network.result.ApiResult
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import io.reactivex.functions.Consumer

class FeedbackResultConsumer(val owner: SubmitAction) : Consumer<ApiResult<Any>> {

    override fun accept(result: ApiResult<Any>) {
        // Success is the ApiResult flag set by the response mapper.
        if (result.isSuccess) {
            ToastUtils.show(
                BaseApplication.instance,
                BaseApplication.instance
                    .getString(R.string.solution_feedback_tip_success),
                0
            )
            owner.helper.dialog?.dismiss()
            owner.helper.dialog = null
        } else {
            Logger.i("feedback fail")
            ToastUtils.show(
                BaseApplication.instance,
                BaseApplication.instance
                    .getString(R.string.status_network_error),
                0
            )
        }
        // This is reset on both branches, so the user can submit again after a failure.
        owner.helper.submitting = false
    }
}
