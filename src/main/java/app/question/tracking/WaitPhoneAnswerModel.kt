/*
 * Shows the on-call tip text held in item and an optional hint line that is hidden when the hint
 * is null or empty.
 */
package app.question.tracking

import android.view.View
import android.widget.TextView
import com.ss.android.tutoring.R

class WaitPhoneAnswerModel(question: String, val hint: String?) : DetailModel<String>(question) {
    override fun bindView(view: View?) {
        view?.findViewById<TextView>(R.id.tutor_detail_on_call_tip)?.text = item
        view?.findViewById<TextView>(R.id.tutor_detail_hint)?.let {
            it.text = hint
            it.visibility = if (hint.isNullOrEmpty())  View.GONE else View.VISIBLE
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.tutor_detail_state_wait_phone_answer_model
    }
}
