/*
 * Shows the phone-answer dialog on the fragment's manager, then hands CommonUtils.sendEvent an
 * answerer_telephone_click event built from the fragment's quiz order.
 */
package answerdetail

import android.view.View
import app.tutor.call.TutorCallDialog
import a.r.a.track.TrackEvent
import app.common.util.CommonUtils

/**
 * The answer form's phone button: shows the phone-answer dialog and reports the click.
 */
class PhoneClickListener(
    private val fragment: AnswerDetailFragment,
    private val dialog: TutorCallDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // With no fragment manager the tap does nothing: no dialog and no event.
        val manager = fragment.fragmentManager ?: return
        dialog.show(manager, "show")
        val order = fragment.quizOrder
        val event = TrackEvent.of("answerer_telephone_click")
        // A null order or quiz sends 0 for that field.
        event.addLong("question_id", order?.quiz?.qid ?: 0)
        event.addInt("order_amount", order?.rewardAmount ?: 0)
        event.addLong("order_id", order?.ordid ?: 0)
        event.addInt("question_answer_type", order?.quiz?.answerType ?: 0)
        CommonUtils.sendEvent(event)
    }
}
