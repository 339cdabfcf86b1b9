/*
 * Submit handler for the feedback dialog. It checks that a complaint was chosen, that no request
 * is running and that the network is up. It then sends the item feedback and stores the Disposable
 * in the helper. The result and error consumers reset submitting later, and the result consumer
 * also dismisses the dialog.
 */
package app.feedback.report

import android.content.Context
import app.base.BaseApplication
import app.ui.toast.ToastUtils
import app.feedback.complaint.ComplaintResult
import app.common.util.CommonUtils
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R

class SubmitAction(
    val helper: FeedbackHelper,
    val comment: String?,
    context: Context,
    val itemId: Long,
    val searchId: Long?,
    val sourceType: Int
) : (ComplaintResult?) -> Unit {
    override fun invoke(complaint: ComplaintResult?) {
        // A null complaint, or a press while a request is running, does nothing.
        if (complaint != null && !helper.submitting) {
            Logger.d("press submit $complaint")
            if (!CommonUtils.isNetworkAvailable(BaseApplication.instance)) {
                ToastUtils.show(
                    BaseApplication.instance,
                    BaseApplication.instance
                        .getString(R.string.status_network_error), 0
                )
            } else {
                // This is set before subscribing, so repeated presses are ignored until a consumer
                // resets it.
                helper.submitting = true
                // Sends as video feedback when comment is non-null, passing comment as vid. The
                // chosen option's id and text are the feedback value and comment.
                helper.disposable = FeedbackHelper.sendItemFeedback(
                    itemId,
                    comment != null,
                    comment,
                    complaint.optionId,
                    searchId,
                    sourceType,
                    feedBackComment = complaint.optionText
                )
                    .subscribe(
                        FeedbackResultConsumer(this),
                        FeedbackErrorConsumer(this)
                    )
            }
        }
    }
}
