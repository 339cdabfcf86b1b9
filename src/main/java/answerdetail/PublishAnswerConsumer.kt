/*
 * Handles the publish-answer reply requested by PublishAnswerAction. On code 0 it shows a success
 * toast and finishes whichever activity is on top of the stack. It reports a verification event
 * for orders of category 1, then an upload event carrying ids, amount and answer type from the
 * fragment's order. Codes 2815 and 2816 each get their own fixed toast, and any other code gets a
 * message from DetailService.
 */
package answerdetail

import a.r.a.track.TrackEvent
import app.base.foundation.common.activity.ActivityStack
import app.common.util.CommonUtils
import app.ui.toast.ToastUtils
import com.welsato.h.solution.proto.PB_Solution
import com.ss.android.tutoring.detail.DetailService
import io.reactivex.functions.Consumer

class PublishAnswerConsumer<T>(private val action: PublishAnswerAction) : Consumer<T> {
    override fun accept(t: T) {
        val resp = t as PB_Solution.PubAnswerResp
        if (resp.baseResp.error?.code == 0) {
            ToastUtils.show("提交成功")
            ActivityStack.getTopActivity()?.finish()

            action.fragment.quizOrder?.let { order ->
                if (order.ordcat == 1) {
                    CommonUtils.reportEvent(TrackEvent.of("answerer_vertify_success"))
                }
            }

            val event = TrackEvent.of("answerer_upload_video_click")
            event.addLong("question_id", action.fragment.quizOrder?.quiz?.qid ?: 0L)
            event.addInt("order_amount", action.fragment.quizOrder?.rewardAmount ?: 0)
            event.addLong("order_id", action.fragment.quizOrder?.ordid ?: 0L)
            event.addInt("question_answer_type", action.fragment.quizOrder?.quiz?.answerType ?: 0)
            CommonUtils.reportEvent(event)
        } else if (resp.baseResp.error?.code == 2815) {
            ToastUtils.show("请确保完成一次通话后再提交")
        } else if (resp.baseResp.error?.code == 2816) {
            ToastUtils.show("订单回答超时，请重新接单")
        } else {
            // A missing error fails the code-0 check and ends up here, asking for the message for
            // code 0.
            ToastUtils.show(DetailService.getErrorMessage(resp.baseResp.error?.code ?: 0, 4))
        }
    }
}
