/*
 * Builds the header a visitor sees on the home screen, inflating
 * home_head_view_student_visitor_new. initView hands six tutor views to the inherited
 * tutorAnimator, connects the operate ViewPager with its dot view, and then binds the entrance
 * items and the homework guide. initData gives the banner and every entrance a click handler. It
 * then registers a callback so that resume starts tutorAnimator and operateController, while pause
 * and destroy stop them.
 */
package app.home.head

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.common.util.CommonUtils
import app.router.Router
import com.ss.android.tutoring.R

/**
 * @desc: Head view for visitor
 */
class StudentVisitorHead constructor(
    context: Context,
    fragment: BaseFragment
) : BaseHeadView(context, fragment) {

    override fun getLayoutId(): Int {
        return R.layout.home_head_view_student_visitor_new
    }

    override fun initData() {
        // Every tap here except the reading-with-homework entrance calls jumpToSubmit with this
        // head's context, two numbers and a label. The homework-ask entrance reuses the banner's
        // 1, 1 numbers and changes only the label.
        CommonUtils.setOnClickListenerSafe(
            headView.findViewById<RelativeLayout>(R.id.head_student_visitor_layout_fade_banner),
            { jumpToSubmit(this@StudentVisitorHead.context, 1, 1, "轮播图片") })
        CommonUtils.setOnClickListenerSafe(
            headView.findViewById<View>(R.id.head_student_visitor_layout_entrance_article_explain),
            { jumpToSubmit(this@StudentVisitorHead.context, 1, 3, "作文讲解") })
        CommonUtils.setOnClickListenerSafe(
            headView.findViewById<View>(R.id.head_student_visitor_layout_entrance_dictation),
            { jumpToSubmit(this@StudentVisitorHead.context, 2, 4, "听写") })
        CommonUtils.setOnClickListenerSafe(
            headView.findViewById<View>(R.id.head_student_visitor_layout_entrance_reading_with_homework),
            {
                // Unlike the other entrances, this one routes to the common browser activity using
                // the application context instead of the head's context. It passes the shop page
                // URL and a title as intent extras, opens the page, and logs the tap through
                // trackTabClick.
                val builder =
                    Router.route(BaseApplication.appContext, "//common/browser_activity")
                builder.intent.putExtra(
                    "url",
                    "https://shop.example/wscgoods/detail/sample?scan=1&activity=none&from=kdt&shopAutoEnter=1&fromStore=true"
                )
                builder.intent.putExtra("title", "示例在线作业陪读（体验课）")
                builder.open()
                trackTabClick("作业陪读")
            })
        CommonUtils.setOnClickListenerSafe(
            headView.findViewById<LinearLayout>(R.id.head_student_visitor_layout_entrance_homework_ask),
            { jumpToSubmit(this@StudentVisitorHead.context, 1, 1, "作业提问") })
        CommonUtils.setOnClickListenerSafe(
            headView.findViewById<LinearLayout>(R.id.head_student_visitor_layout_entrance_homework_correct),
            { jumpToSubmit(this@StudentVisitorHead.context, 1, 2, "作业批改") })

        // Keeps the tutor animation and operate carousel active only while the page is resumed.
        // Destroy issues the same stop calls as pause, so they still happen if no pause came
        // first.
        callback = object : HeadViewCallback {
            override fun onResume() {
                tutorAnimator.startAnimation()
                operateController.start()
            }

            override fun onPause() {
                tutorAnimator.stopAnimation()
                operateController.stop()
            }

            override fun onDestroy() {
                tutorAnimator.stopAnimation()
                operateController.stop()
            }
        }
    }

    override fun initView() {
        tutorAnimator.bindViews(
            headView.findViewById<ImageView>(R.id.head_student_visitor_iv_tutor_photo),
            headView.findViewById(R.id.head_student_visitor_iv_tutor_first_bg),
            headView.findViewById(R.id.head_student_visitor_iv_tutor_second_bg),
            headView.findViewById<TextView>(R.id.head_student_visitor_tv_tutor_first_name),
            headView.findViewById(R.id.head_student_visitor_tv_tutor_second_name),
            headView.findViewById<TextView>(R.id.head_student_visitor_tv_answer)
        )

        setupViewPager(
            headView.findViewById(R.id.head_student_visitor_viewpager_operate),
            headView.findViewById(R.id.head_student_visitor_iv_operate_dot)
        )
        bindEntranceItems()
        showHomeworkGuide()
    }
}
