/*
 * A card view that shows one quiz order. The card's layout is inflated once into the view. Each
 * call to setCoverLayout then fills it from a QuestionOrderItem: the cover picture, the status and
 * category labels, the description, the grade and subject fields, the time line and the reward.
 * The call also records the order in currentItem, which the click handler reads later, so clicks
 * report the most recently bound order. Because the same view can be bound again, every field is
 * overwritten or hidden on each call.
 */
package app.solution.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.base.BaseApplication
import app.common.util.setOnClickListenerSafe
import app.lookup.EducationOptions
import app.solution.list.BookListViewModel
import app.solution.model.StateLabel
import app.util.time.TimeFormatter
import com.facebook.drawee.backends.pipeline.Fresco
import com.welsato.h.model_solution.proto.Model_Solution.QuizOrder
import com.ss.android.tutoring.R
import kotlinx.android.synthetic.main.home_teacher_list_item.view.*

class SubjectCardView(context: Context) :
    FrameLayout(context, null, 0, 0) {

    // Compared with the question's answerType; only this value shows the on-call label.
    @JvmField
    val oncallAnswerType = 2

    init {
        // Passing this as root attaches the layout's children to the card, and the synthetic view
        // references used below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.home_teacher_list_item, this)
    }

    // Replaced on every setCoverLayout call before the null check, so a null item still updates
    // it.
    var currentItem: QuizOrder = QuizOrder()

    /**
     * 封面区域
     */
    fun setCoverLayout(wrapperItem: QuestionOrderItem) {
        val item = wrapperItem.item
        currentItem = item
        val type = wrapperItem.type
        // QuizOrder comes from Java code, so item can be null despite its Kotlin type; in that
        // case the method returns and none of the views change.
        if (item == null) {
            return
        }

        // Clears the old controller first, so a rebound card with no picture does not keep showing
        // the previous order's image.
        iv_subject.controller = null
        val quiz = item.quiz
        if (quiz != null) {
            val pics = quiz.pics
            // Only the first URL of the first picture is loaded; an empty picture list or URL list
            // leaves the cover empty.
            if (pics != null && pics.size > 0 && item.quiz.pics[0].urlList != null
                && item.quiz.pics[0].urlList.size > 0
            ) {
                val builder = Fresco.newDraweeControllerBuilder()
                builder.setUri(item.quiz.pics[0].urlList[0])
                builder.setAutoPlayAnimations(true)
                val controller = builder.build()
                iv_subject.controller = controller
            }
        }

        // Maps each status code to a background and a text. Statuses 0, 1 and unknown codes get
        // empty text, so the label is hidden.
        val state = when (item.status) {
            0 -> StateLabel(R.drawable.home_subject_wait_answer_bg, "")
            1 -> StateLabel(R.drawable.home_subject_wait_answer_bg, "")
            2 -> StateLabel(R.drawable.home_subject_wait_answer_bg, "\u5f85\u63a5\u5355")
            3 -> StateLabel(R.drawable.home_subject_is_answering_bg, "\u5f85\u56de\u7b54")
            4 -> StateLabel(R.drawable.home_subject_is_answering_bg, "\u5ba1\u6838\u4e2d")
            5, 9 -> StateLabel(R.drawable.home_subject_already_answer_bg, "\u5df2\u5b8c\u6210")
            6 -> StateLabel(R.drawable.home_subject_already_close_bg, "\u5df2\u64a4\u9500")
            7 -> StateLabel(R.drawable.home_subject_reject_bg, "\u5ba1\u6838\u672a\u901a\u8fc7")
            8 -> StateLabel(R.drawable.home_subject_already_close_bg, "\u5df2\u8d85\u65f6")
            else -> StateLabel(R.drawable.home_subject_already_close_bg, "")
        }
        // Background and text are set only in the visible branch; a hidden label keeps its earlier
        // text, which is not shown.
        tv_subject_state.visibility = if (state.text.isEmpty()) {
            View.GONE
        } else {
            tv_subject_state.setBackgroundResource(state.backgroundRes)
            tv_subject_state.text = state.text
            View.VISIBLE
        }

        // Order category labels. Category 4 and unknown categories have empty text and hide the
        // sub-label.
        val subState = when (item.ordcat) {
            2 -> StateLabel(R.drawable.home_subject_is_your_student_bg, "\u4f60\u7684\u5b66\u751f")
            3 -> StateLabel(R.drawable.home_subject_is_answering_bg, "\u52a0\u6025\u8ba2\u5355")
            4 -> StateLabel(R.drawable.home_subject_already_answer_bg, "")
            else -> StateLabel(R.drawable.home_subject_wait_answer_bg, "")
        }
        tv_subject_sub_state.visibility = if (subState.text.isEmpty()) {
            View.GONE
        } else {
            tv_subject_sub_state.setBackgroundResource(subState.backgroundRes)
            tv_subject_sub_state.text = subState.text
            View.VISIBLE
        }

        val question = item.quiz
        if (question != null) {
            tv_subject_describe.text = question.info ?: ""
            // If the view's layout params are not margin params, the height and margin stay
            // unchanged.
            val params = tv_subject_describe.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                // collapse the description when there is no text
                if (question.info.isNullOrEmpty()) {
                    params.height = 0
                    // Converts dp to pixels with rounding: at density 2.75, 2.75*4+0.5 = 11.5,
                    // which truncates to 11 px; the 16 dp branch gives 44.5, so 44 px.
                    params.topMargin =
                        (BaseApplication.instance.resources.displayMetrics.density * 4 + 0.5f).toInt()
                } else {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    params.topMargin =
                        (BaseApplication.instance.resources.displayMetrics.density * 16 + 0.5f).toInt()
                }
            }
            tv_grade.text = EducationOptions.gradeName(question.grade)
            tv_subject.text = EducationOptions.subjectName(question.subject)
            tv_question_type.text = EducationOptions.homeworkTypeLabel(question.questionType)
            tv_ask_type.text = EducationOptions.askTypeLabel(question.answerType)
            // Shows the on-call label only when answerType equals oncallAnswerType (2); otherwise
            // it is hidden.
            tv_subject_sub_oncall_state.visibility = if (question.answerType != oncallAnswerType) {
                View.GONE
            } else {
                tv_subject_sub_oncall_state.text = "\u7535\u8bdd\u7b54\u7591"
                tv_subject_sub_oncall_state.setBackgroundResource(R.drawable.home_subject_is_answering_bg)
                View.VISIBLE
            }
        }

        // Category 2 shows the expiry time in the hint colour; every other category shows the
        // creation time.
        if (2 == item.ordcat) {
            tv_add_time.text = "\u4e13\u5c5e\u8ba2\u5355 " + TimeFormatter.formatTime(item.expireTimeMsec) +
                "\u540e\u5bf9\u6240\u6709\u4eba\u53ef\u89c1"
            tv_add_time.setTextColor(resources.getColor(R.color.hint_color))
        } else {
            tv_add_time.setTextColor(resources.getColor(R.color.text03))
            tv_add_time.text = "\u53d1\u5e03\u4e8e" + TimeFormatter.formatTime(item.createTimeMsec)
        }

        if (1 == item.ordcat) {
            tv_max_price.text = "\u8ba4\u8bc1\u5956\u52b1"
        } else {
            tv_max_price.text = "\u6700\u9ad8\u5956\u52b1"
        }

        // reward amount is in cents
        val rewardAmount = item.rewardAmount
        // For an integer amount such as 1205, this gives "12" and "05", joined after the currency
        // sign as 12.05. padStart keeps single-digit cents at two digits.
        tv_price_result.text = "\u00a5" + rewardAmount / 100 + "." +
            (rewardAmount % 100).toString().padStart(2, '0')

        // Runs after the status mapping; type 4 always hides the state label, otherwise it shows
        // only when its text is non-empty.
        if (4 == type) {
            tv_subject_state.visibility = View.GONE
        } else {
            tv_subject_state.visibility = if (state.text.isEmpty()) View.GONE else View.VISIBLE
        }

        // The listener is cast at click time and throws ClassCastException unless it is a
        // BookListViewModel.OrderItemListener.
        root_view.setOnClickListenerSafe {
            // Reads the listener when the click happens and passes currentItem, the order from the
            // latest bind.
            val listener = wrapperItem.clickTeacherListener
            (listener as BookListViewModel.OrderItemListener).onItemClick(this@SubjectCardView.currentItem)
        }
    }
}
