/*
 * Binds the profile header for a quiz order: avatar, nickname, grade and subject, ask and question
 * type labels, and order status. bindView looks up the view references and caches them in fields;
 * nothing else assigns them. Labels and the status background come from EducationOptions and
 * DetailService lookups on the order's numeric codes.
 */
package app.question.tracking

import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.welsato.h.model_solution.proto.Model_Solution
import com.ss.android.tutoring.R
import com.ss.android.tutoring.detail.DetailService
import app.lookup.EducationOptions

class StudentProfileModel(order: Model_Solution.QuizOrder) : DetailModel<Model_Solution.QuizOrder>(order) {
    override fun getLayoutRes() = R.layout.tutor_detail_student_profile

    private var avatarView: SimpleDraweeView? = null
    private var nameView: TextView? = null
    private var gradeSubjectView: TextView? = null
    private var statusView: TextView? = null
    private var orderCatView: TextView? = null

    override fun bindView(view: View?) {
        avatarView = view?.findViewById(R.id.avatar)
        nameView = view?.findViewById(R.id.name)
        gradeSubjectView = view?.findViewById(R.id.grade_subject)
        statusView = view?.findViewById(R.id.order_status)
        orderCatView = view?.findViewById(R.id.order_cat)

        // An empty icon or nickname leaves whatever the layout already shows instead of clearing
        // it.
        item.quiz?.quizor?.icon?.let {
            if (it.isNotEmpty()) {
                avatarView?.setImageURI(it)
            }
        }
        item.quiz?.quizor?.nickName?.let {
            if (it.isNotEmpty()) {
                nameView?.text = it
            }
        }

        // The grade and subject names are joined with no separator between them.
        gradeSubjectView?.text = (EducationOptions.gradeName(item.quiz.grade) + EducationOptions.subjectName(item.quiz.subject))

        view?.findViewById<TextView>(R.id.tv_ask_type)?.text = EducationOptions.askTypeLabel(item.quiz.answerType)
        view?.findViewById<TextView>(R.id.tv_question_type)?.text = EducationOptions.homeworkTypeLabel(item.quiz.questionType)

        statusView?.text = DetailService.getStatusText(item.status)
        statusView?.setBackgroundResource(DetailService.getStatusBackground(item.status))

        // A positive countdown hides the status label but keeps its space. Otherwise the label
        // stays visible with the text and background set above.
        if (item.expireTimeCountdownMsec > 0) {
            statusView?.visibility = View.INVISIBLE
        }

        // The category view is hidden on every bind, whatever the order holds.
        orderCatView?.visibility = View.INVISIBLE
    }
}
