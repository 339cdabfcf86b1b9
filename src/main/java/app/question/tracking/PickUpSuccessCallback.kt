/*
 * Handles a pick-up response: error code 0 reports state 2 through the model's onStateChanged and
 * logs a seize tracking event, leaving the button disabled; any other outcome shows an error toast
 * and enables the button again.
 */
package app.question.tracking

import android.view.View
import com.bytedance.common.utility.Logger
import com.welsato.h.solution.proto.PB_Solution.PickUpOrderResp
import com.ss.android.tutoring.detail.DetailService
import app.ui.toast.ToastUtils
import app.common.util.trackTutoringEvent
import a.r.a.track.TrackEvent
import io.reactivex.functions.Consumer

class PickUpSuccessCallback<T>(val parent: PickUpClickAction, val view: View) : Consumer<T> {
    override fun accept(t: T) {
        t as PickUpOrderResp
        Logger.i("log_id: ${t.baseResp.logId}")
        t.baseResp?.let {
            // A null error gives null == 0, which is false, so that response takes the failure
            // path.
            if (it.error?.code == 0) {
                parent.owner.model.onStateChanged?.invoke(2)
                val order = parent.owner.model.item
                val event = TrackEvent.of("answerer_order_seize")
                event.addLong("order_id", order.ordid)
                // Question id and answer type fall back to 0 when the order has no quiz.
                event.addLong("question_id", order.quiz?.qid ?: 0L)
                event.addInt("order_amount", order.rewardAmount)
                event.addInt("question_answer_type", order.quiz?.answerType ?: 0)
                trackTutoringEvent(event)
                return
            }
        }
        // A missing baseResp or error yields -1 as the code passed to getErrorMessage.
        val errCode = t.baseResp?.error?.code ?: -1
        val message = DetailService.getErrorMessage(errCode, 2)
        ToastUtils.show(message)
        view.isEnabled = true
    }
}
