/*
 * Hosts the tutoring detail screen and chooses its content from the current user's role. Teachers
 * get OrderDetailFragment, built from the serialized order. Everyone else gets
 * StudentDetailFragment, built from the serialized question or from a bare question id. The
 * Launcher companion writes the intent extras that onCreate reads back. showEditFragment stacks
 * the answer form in the same container, and onActivityResult forwards results to whichever
 * fragment that container currently shows.
 */
package com.ss.android.tutoring.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.welsato.h.model_solution.proto.Model_Solution.QuizOrder
import com.welsato.h.model_solution.proto.Model_Solution.SlnQuestion
import com.fenrozo.commonbusiness.service.account.user.IUserService
import com.ss.android.tutoring.R
import com.ss.android.tutoring.detail.feedback.FeedbackActivity
import app.base.BaseApplication
import app.base.ui.BaseActivity
import app.service.locator.ServiceLocator
import answerdetail.AnswerDetailFragment
import answerdetail.OrderDetailFragment
import app.question.detail.StudentDetailFragment
import kotlinx.android.synthetic.main.tutor_detail_activity_tutor_detail.*

class TutorDetailActivity : BaseActivity() {
    /**
     * 老师端的详情
     */
    private var order: QuizOrder? = null
    /**
     * 学生端的详情
     */
    private var question: SlnQuestion? = null

    /**
     * 显示编辑页面
     */
    fun showEditFragment() {
        // Uses whatever order the field holds at call time. That is the one onCreate set for a
        // teacher, unless setOrder has replaced it since.
        val fragment: Fragment = AnswerDetailFragment.newInstance(order)
        fragment.let {
            // The form is added rather than replaced, so the detail fragment stays underneath and
            // findFragmentById returns the form. No back-stack entry is recorded, so Back does not
            // remove the form on its own.
            supportFragmentManager.beginTransaction()
                .add(R.id.tutor_detail_container, fragment, "tutor_detail")
                .commit()
        }
        toolbar.setTitle("编辑答案")
    }

    /**
     * 设置订单
     */
    fun setOrder(newOrder: QuizOrder) {
        this.order = newOrder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.ss.android.tutoring.detail.TutorDetailActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        toolbar.setLeftIconClick { finish() }
        toolbar.setRightIcon(
            BaseApplication.instance.getDrawable(R.drawable.tutor_detail_feedback_icon)
        )
        toolbar.setRightIconClick { startActivity(Intent(this, FeedbackActivity::class.java)) }

        val fragment: Fragment
        // The role is checked only once, when the activity is created, and it decides both the
        // extra key that is read and the fragment class.
        val isTeacher = ServiceLocator.getService(IUserService::class.java).isTeacher()
        if (!isTeacher) {
            // a question named only by its id (the online-answer check) is loaded by that id
            question = intent?.getSerializableExtra("detail.arg.question") as? SlnQuestion
                ?: intent?.getLongExtra("question_id", 0L)?.takeIf { it > 0 }?.let { SlnQuestion().apply { qid = it } }
            // question is null when neither extra is usable, for example when question_id is
            // missing or 0, since getLongExtra then returns 0. In that case the fragment receives
            // null. With question_id 42, it receives a question whose qid is 42.
            fragment = StudentDetailFragment.newInstance(question)
            // The extras, including key.show.price, are merged only if newInstance created an
            // arguments bundle. If arguments is null, the extras are silently dropped.
            intent.extras?.also { fragment.arguments?.putAll(it) }
        } else {
            // Unlike the student path, there is no id fallback here. A missing or differently
            // typed order extra leaves order null.
            order = intent?.getSerializableExtra("detail.arg.order") as? QuizOrder
            fragment = OrderDetailFragment.newInstance(order)
            intent.extras?.also { fragment.arguments?.putAll(it) }
        }


        supportFragmentManager.beginTransaction()
            .add(R.id.tutor_detail_container, fragment, "tutor_detail")
            .commit()
        ActivityAgent.onTrace("com.ss.android.tutoring.detail.TutorDetailActivity", "onCreate", false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the top fragment of the container: the answer form once it is shown.
        if (supportFragmentManager.fragments.size > 0) {
            val frag: Fragment? = supportFragmentManager.findFragmentById(R.id.tutor_detail_container)
            frag?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.tutor_detail_activity_tutor_detail
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.ss.android.tutoring.detail.TutorDetailActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.ss.android.tutoring.detail.TutorDetailActivity", "onResume", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.ss.android.tutoring.detail.TutorDetailActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object Launcher{

        fun startWithOrder(context: Activity, order: QuizOrder, extra: Bundle) {
            // The intent targets the application context, but the caller's Activity starts it, so
            // no new-task flag is needed.
            val intent = Intent(BaseApplication.instance,TutorDetailActivity::class.java)
            // The extras are copied before the order is put in, so the order key wins over any
            // entry in extra with the same name.
            intent.putExtras(extra)
            intent.putExtra("detail.arg.order",order)
            context.startActivity(intent)
        }

        fun startWithQuestion(context: Activity, question: SlnQuestion, extra: Bundle, showPrice:Boolean ) {
            val intent = Intent(BaseApplication.instance,TutorDetailActivity::class.java)
            intent.putExtras(extra)
            intent.putExtra("detail.arg.question",question)
            // onCreate never reads this flag itself. It reaches the student fragment only through
            // the extras that are copied into its arguments.
            intent.putExtra("key.show.price",showPrice)
            context.startActivity(intent)
        }
    }
}
