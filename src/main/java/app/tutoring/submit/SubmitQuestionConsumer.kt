/*
 * Handles the submit-question response for the ask-teacher activity. On success, if the trade info
 * carries signature data, it opens the payment panel with a callback from the activity; otherwise
 * it reports the quiz id straight to onSubmitSuccess. On failure it shows an error text obtained
 * from the detail service for the server's code.
 */
package app.tutoring.submit

import app.service.locator.ServiceLocator
import app.ui.toast.ToastUtils
import com.welsato.h.solution.proto.PB_Solution.SubmitQuestionResp
import com.fenrozo.business.submit.tutoring.AskTeacherActivity
import com.fenrozo.commonbusiness.service.caijing.ICaijingService
import com.fenrozo.commonbusiness.service.tutor.detail.IDetailService
import io.reactivex.functions.Consumer

internal class SubmitQuestionConsumer(private val activity: AskTeacherActivity) : Consumer<Any> {

    override fun accept(response: Any) {
        response as SubmitQuestionResp
        val success = response.baseResp?.error?.let { it.code == 0 } == true
        if (success) {
            val tradeInfo = response.tradeInfo
            val signatureInfo = tradeInfo?.signatureInfo
            if (signatureInfo != null) {
                // Only this branch stores quizId on the activity; the other branch passes it
                // directly to onSubmitSuccess.
                activity.quizId = response.quizId
                ServiceLocator.getService(ICaijingService::class.java)
                    .showPayPanel(signatureInfo, activity.createPayCallback())
            } else {
                activity.onSubmitSuccess(response.quizId)
            }
        } else {
            // A missing error object maps to code -1. The 5 and the server message are passed
            // through unchanged.
            val errorMsg = ServiceLocator.getService(IDetailService::class.java)
                .getErrorMsgByCode(
                    response.baseResp?.error?.code ?: -1, 5,
                    response.baseResp?.error?.eMessage
                )
            ToastUtils.show(errorMsg)
        }
    }
}
