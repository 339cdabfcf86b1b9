/*
 * Binds the action row for answering a quiz order. The go button's label is chosen from the
 * order's answer and question types, and taps are passed to goClickCallback. The callback is read
 * when the click happens, so it may be set after bindView.
 */
package app.question.tracking

import android.view.View
import android.widget.TextView
import com.welsato.h.model_solution.proto.Model_Solution
import com.ss.android.tutoring.R
import com.ss.android.tutoring.detail.DetailService

class TeacherAnswerBtnModel(order: Model_Solution.QuizOrder) : DetailModel<Model_Solution.QuizOrder>(order) {
    override fun getLayoutRes() = R.layout.tutor_detail_teacher_answer_btn

    var goClickCallback: (()->Unit)? = null

    override fun bindView(v: View?) {
        val goBtn = v?.findViewById<TextView>(R.id.go_btn)
        val phoneBtn = v?.findViewById<TextView>(R.id.phone_btn)
        goBtn?.let {
            it.setOnClickListener {
                goClickCallback?.invoke()
            }

            it.text = DetailService.getString2(R.string.tutor_detail_pub_answer)

            // The order of checks matters: answerType 3 wins over questionType 4, which wins over
            // answerType 2. So answerType 2 with questionType 4 gets the dictation labels. Only
            // the dictation case changes the phone button's text.
            if (item.quiz.answerType == 3) {
                it.text = DetailService.getString2(R.string.tutor_detail_go_answer_image)
            } else if (item.quiz.questionType == 4){
                it.text = DetailService.getString2(R.string.tutor_detail_go_answer_dictation)
                phoneBtn?.text = DetailService.getString2(R.string.tutor_detail_answer_dictation)
            } else if (item.quiz.answerType == 2) {
                it.text = DetailService.getString2(R.string.tutor_detail_go_answer_mobile)
            } else {
                it.text = DetailService.getString2(R.string.tutor_detail_go_answer)
            }
        }
    }
}
