/*
 * Fills a question's state row: a fixed status text while status is 2 and payStatus is 10,
 * otherwise a promise line chosen by answer type, plus a revoke button shown only when canRevoke
 * is true.
 */
package app.question.tracking

import android.view.View
import android.widget.TextView
import com.welsato.h.model_solution.proto.Model_Solution.SlnQuestion
import com.ss.android.tutoring.R
import com.ss.android.tutoring.detail.DetailService

class UnAnswerModel(question: SlnQuestion, val canRevoke: Boolean) : DetailModel<SlnQuestion>(question) {

    /**
     * Copied from the question at construction, so reassigning item later leaves these three
     * values unchanged.
     */
    val answerType = question.answerType
    val payStatus = question.payStatus
    val status = question.status

    override fun getLayoutRes(): Int {
        return R.layout.tutor_detail_state_model_un_answer
    }

    var revokeListener: View.OnClickListener? = null

    override fun bindView(view: View?) {
        // With no attached order the time falls back to 0 before formatting.
        val expectTime = item.attachedOrder?.predFinTimeMsec ?: 0L
        val time = DetailService.formatTime(expectTime)
        // waiting for payment before the question is posted
        if (this.status == 2 && this.payStatus == 10) {
            view?.findViewById<TextView>(R.id.tutor_detail_tv_status)?.text = "完成支付后发起提问..."
            view?.findViewById<TextView>(R.id.answer_promise_time)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.answer_promise_time)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.answer_promise_time)?.text = when (answerType) {
                1 -> "预计在 $time 之前获得答案和解题过程"
                2 -> "稍后将通过电话与你联系，请保持电话畅通"
                else -> "预计在 $time 之前获得答案和解题过程"
            }
        }
        view?.findViewById<View>(R.id.btn_revoke)?.let {
            it.visibility = if (canRevoke) View.VISIBLE else View.GONE
            // revokeListener is read on each click, so it can be set or changed after binding.
            it.setOnClickListener { v -> revokeListener?.onClick(v) }
        }
    }
}
