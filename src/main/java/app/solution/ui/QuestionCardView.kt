/*
 * Android card view for one student question. It inflates the list item layout, and setCoverLayout
 * fills it from a QuestionItem and keeps the question so a later tap can open its detail.
 * bindClick wires the card root to open the detail screen through IDetailService, reading the tab
 * from the view model reached through the listener. Until setCoverLayout runs, a tap uses the
 * default-constructed SlnQuestion.
 */
package app.solution.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.base.foundation.common.activity.ActivityStack
import app.base.BaseApplication
import app.common.util.setOnClickListenerSafe
import app.lookup.EducationOptions
import app.service.locator.ServiceLocator
import app.solution.list.BookListViewModel
import app.tutoring.home.tab.TabTag
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.welsato.h.model_solution.proto.Model_Solution
import com.fenrozo.common.uistandard.card.LCardView
import com.fenrozo.commonbusiness.service.tutor.detail.IDetailService
import com.ss.android.tutoring.R

/**
 * Built from code only: the four-argument FrameLayout constructor gets no attributes and zero
 * style resources.
 */
class QuestionCardView constructor(
    context: Context
) : FrameLayout(
    context, null, 0, 0
) {
    /**
     * The question shown on the card. setCoverLayout sets it and a tap reads it; when it is null,
     * the tap opens nothing.
     */
    private var question: Model_Solution.SlnQuestion? = Model_Solution.SlnQuestion()
    /**
     * The item's type from setCoverLayout, which decides whether the state label is hidden.
     */
    private var coverStatus: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.home_student_list_item, this)
    }

    /**
     * Sets a tap handler on the root card. A null listener makes taps do nothing, and any non-null
     * listener is cast to BookListViewModel.QuestionClickListener, so a different CardListener
     * throws on tap.
     */
    fun bindClick(listener: CardListener?) {
        val cardView = findViewById<LCardView>(R.id.root_view)

        cardView.setOnClickListenerSafe {
            if (listener != null) {
                val l = listener as BookListViewModel.QuestionClickListener
                val vm = l.viewModel
                // Nothing opens unless there is a top activity and a bound question.
                val activity = ActivityStack.getTopActivity()

                val q = question
                if (activity != null && q != null) {
                    val bundle = Bundle()
                    // The from_page extra carries the fixed label only on the default tab and is
                    // empty on every other tab.
                    bundle.putString(
                        "from_page",
                        if (vm.tab == vm.defaultTab) "大家在问" else ""
                    )
                    // True exactly when the view model's tab differs from its default tab, the
                    // opposite of the label test above.
                    val isFromHome = vm.tab != vm.defaultTab
                    val detailService =
                        ServiceLocator.getService(IDetailService::class.java)
                    detailService.showDetail(
                        activity, q,
                        bundle, isFromHome
                    )
                }
            }
        }
    }

    /**
     * Stores the question and type before the null check, so a null question still clears the
     * stored one, and the views keep what the previous binding set.
     */
    fun setCoverLayout(item: QuestionItem) {
        val subject = item.item
        question = subject
        coverStatus = item.type
        if (null == subject) {
            return
        }
        //封面设置
        if (subject.pics != null && subject.pics.isNotEmpty() &&
            subject.pics[0].urlList != null &&
            subject.pics[0].urlList.size > 0
        ) {
            // Uses the first URL of the first picture. Without one, the image view's controller is
            // cleared.
            val request = Fresco.newDraweeControllerBuilder()
            request.setUri(subject.pics[0].urlList[0])
            // Animated images start playing as soon as they load.
            request.setAutoPlayAnimations(true)
            val build = request.build()
            val iv_subject = findViewById<SimpleDraweeView>(R.id.iv_subject)
            iv_subject?.controller = build
        } else {
            findViewById<SimpleDraweeView>(R.id.iv_subject)?.controller = null
        }

        val status: Int = subject.status
        // Maps the status to a background and a label: 0, 1 and unknown values give an empty
        // label, which hides the tag; 2 depends on payStatus; 5 to 7 share the closed label.
        val stateLabel = when (status) {
            //payStatus为10时为待支付
            0 -> TabTag(R.drawable.home_subject_wait_answer_bg, "")
            1 -> TabTag(R.drawable.home_subject_wait_answer_bg, "")
            // For status 2, payStatus 10 gives the awaiting-payment label and any other payStatus
            // gives the answering label.
            2 -> if (subject.payStatus == 10) {
                TabTag(R.drawable.home_subject_is_answering_bg, "待支付") //待支付
            } else {
                TabTag(R.drawable.home_subject_is_answering_bg, "回答中") //回答中
            }
            3 -> TabTag(R.drawable.home_subject_already_answer_bg, "已回答") //已回答
            4 -> TabTag(R.drawable.home_subject_already_answer_bg, "已完成") //已完成
            5 -> TabTag(R.drawable.home_subject_already_close_bg, "已关闭")
            6 -> TabTag(R.drawable.home_subject_already_close_bg, "已关闭")
            7 -> TabTag(R.drawable.home_subject_already_close_bg, "已关闭")
            else -> TabTag(R.drawable.home_subject_already_close_bg, "")
        }
        val tv_subject_state = findViewById<TextView>(R.id.tv_subject_state)
        // An empty label makes the view INVISIBLE, keeping its space, with no background;
        // otherwise the text and status background are set and the view is VISIBLE. The
        // coverStatus checks below can still override this.
        tv_subject_state.visibility = if (stateLabel.tagString.isEmpty()) {
            tv_subject_state.text = stateLabel.tagString
            tv_subject_state.background = null
            View.INVISIBLE
        } else {
            val tv_subject_state_1 = findViewById<TextView>(R.id.tv_subject_state)
            tv_subject_state_1.text = stateLabel.tagString
            val tv_subject_state_2 = findViewById<TextView>(R.id.tv_subject_state)
            tv_subject_state_2.setBackgroundResource(stateLabel.id)
            View.VISIBLE
        }

        //题目内容描述
        findViewById<TextView>(R.id.tv_subject_describe)
            .text = subject.info ?: ""
        // An empty info collapses the description to zero height with a 4dp top margin; otherwise
        // it wraps content with 16dp. dp become pixels with rounding: density 2.75 gives
        // 4*2.75+0.5=11.5, truncated to 11 px.
        val params = findViewById<TextView>(R.id.tv_subject_describe)
            .layoutParams as? ViewGroup.MarginLayoutParams
        params?.run {
            if (subject.info.isNullOrEmpty()) {
                height = 0
                topMargin = (BaseApplication.instance.resources.displayMetrics.density * 4 + 0.5f).toInt()
            } else {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                topMargin = (BaseApplication.instance.resources.displayMetrics.density * 16 + 0.5f).toInt()
            }
        }

        // Grade, subject and homework-type labels come from EducationOptions lookups on the
        // question's codes.
        findViewById<TextView>(R.id.tv_grade).run {
            text = EducationOptions.gradeName(subject.grade)
        }

        findViewById<TextView>(R.id.tv_subject).run {
            text = EducationOptions.subjectName(subject.subject)
        }

        findViewById<TextView>(R.id.tv_question_type).run {
            text = EducationOptions.homeworkTypeLabel(subject.questionType)
        }

        // Types 2 and 3 remove the state view (GONE); any other type makes it VISIBLE, which
        // replaces the INVISIBLE set above for an empty label.
        if (coverStatus == 2 || coverStatus == 3) {
            findViewById<TextView>(R.id.tv_subject_state).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_subject_state).visibility = View.VISIBLE
        }
        // wrapHeight is -2, so a type of -2 also hides the state view.
        if (coverStatus == wrapHeight) {
            findViewById<TextView>(R.id.tv_subject_state).visibility = View.GONE
        }
    }

    /**
     * Declared after the method but set during construction, before any binding can read it.
     */
    private val wrapHeight = -2
}
