/*
 * Binds a notify header with the order status, a notice line and a minutes-left countdown. The
 * deadline is fixed once, at construction, from the order's countdown, so each updateCountDown
 * call measures against that moment rather than bind time. updateCountDown writes to the view that
 * bindView looks up, so before a bind it changes nothing.
 */
package app.question.tracking

import android.view.View
import android.widget.TextView
import com.welsato.h.model_solution.proto.Model_Solution
import com.ss.android.tutoring.R
import com.ss.android.tutoring.detail.DetailService

class TeacherNotifyHeaderModel(order: Model_Solution.QuizOrder) : DetailModel<Model_Solution.QuizOrder>(order) {
    override fun getLayoutRes(): Int = R.layout.tutor_detail_teacher_notify_header

    private var statusText: TextView? = null
    private var countDownText: TextView? = null
    private var notifyText: TextView? = null

    private val deadlineMsec: Long = System.currentTimeMillis() + order.expireTimeCountdownMsec

    fun updateCountDown(deadline: Long) {
        // 剩余分钟数向上取整，不足10分钟时补0
        val minutes = Math.ceil((deadline - System.currentTimeMillis()) / (60 * 1000).toDouble()).toLong()
        if (minutes >= 10) {
            countDownText?.text = "剩余${minutes}分钟"
        } else {
            val minutes10 = if (minutes < 0) 0 else minutes
            countDownText?.text = "剩余0${minutes10}分钟"
        }
    }

    override fun bindView(view: View?) {
        countDownText = view?.findViewById(R.id.tv_count_down)
        statusText = view?.findViewById(R.id.header_order_status)
        notifyText = view?.findViewById(R.id.tv_notify_desc)

        statusText?.setText(DetailService.getStatusText(item.status))
        statusText?.setBackgroundResource(DetailService.getStatusBackground(item.status))

        // The ordcat 2 notice wins over the status 3 tip. In every other case the notice keeps the
        // layout's text.
        if (item.ordcat == 2) {
            notifyText?.text = "专属订单，请尽快作答，超时后会自动释放"
        } else if (item.status == 3) {
            notifyText?.setText(DetailService.getTipText(item.quiz.questionType))
        }

        updateCountDown(deadlineMsec)
    }
}
