/*
 * Shows the same fixed message UnAnswerModel uses for answerType 2 in the promise line; the
 * question is stored as item but not read here.
 */
package app.question.tracking

import android.view.View
import android.widget.TextView
import com.welsato.h.model_solution.proto.Model_Solution.SlnQuestion
import com.ss.android.tutoring.R

class WatchAnswerModel(question: SlnQuestion) : DetailModel<SlnQuestion>(question) {
    override fun bindView(view: View?) {
        view?.findViewById<TextView>(R.id.answer_promise_time)?.text =
            "稍后将通过电话与你联系，请保持电话畅通"
    }

    override fun getLayoutRes(): Int {
        return R.layout.tutor_detail_state_model_watch_answer
    }
}
