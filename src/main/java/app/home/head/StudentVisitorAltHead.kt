/*
 * Builds the visitor home header from the home_head_view_student_visitor_new layout. initView
 * binds the tutor photo, name and answer views to the inherited tutorAnimator, wires the operate
 * ViewPager to its dot indicator, then calls bindEntranceItems and showHomeworkGuide. initData
 * attaches a tap handler to the banner and to each entrance. It also installs a callback that
 * starts tutorAnimator and operateController on resume and stops both on pause and on destroy.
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
 * @desc: 游客
 */
class StudentVisitorAltHead constructor(context: Context, fragment: BaseFragment) : BaseHeadView(context, fragment) {

    override fun getLayoutId(): Int = R.layout.home_head_view_student_visitor_new

    override fun initData() {
        // Banner and entrance taps all go through jumpToSubmit with this head's context, two
        // numeric arguments and a text label. The homework-ask entry further down passes the same
        // 1, 1 pair as the banner and differs only in its label.
        CommonUtils.setOnClickListenerSafe(
            headView.findViewById<RelativeLayout>(R.id.head_student_visitor_layout_fade_banner),
            { jumpToSubmit(this@StudentVisitorAltHead.context, 1, 1, "轮播图片") })

        CommonUtils.setOnClickListenerSafe(
            headView.findViewById<View>(R.id.head_student_visitor_layout_entrance_article_explain),
            { jumpToSubmit(this@StudentVisitorAltHead.context, 1, 3, "作文讲解") })

        CommonUtils.setOnClickListenerSafe(
            headView.findViewById<View>(R.id.head_student_visitor_layout_entrance_dictation),
            { jumpToSubmit(this@StudentVisitorAltHead.context, 2, 4, "听写") })

        CommonUtils.setOnClickListenerSafe(
            headView.findViewById<View>(R.id.head_student_visitor_layout_entrance_reading_with_homework),
            {
                // This is the one entrance that skips jumpToSubmit. It builds a route to the
                // about_simple_url page with the application context, puts the shop page URL and a
                // title into the intent extras, opens it, and then records the tap with
                // trackTabClick.
                val builder = Router.route(BaseApplication.appContext, "//account/about_simple_url")
                builder.intent.putExtra("url", "https://shop.example/wscgoods/detail/sample?scan=1&activity=none&from=kdt&shopAutoEnter=1&fromStore=true")
                builder.intent.putExtra("title", "示例在线作业陪读（体验课）")
                builder.open()
                trackTabClick("作业陪读")
            })

        CommonUtils.setOnClickListenerSafe(
            headView.findViewById<LinearLayout>(R.id.head_student_visitor_layout_entrance_homework_ask),
            { jumpToSubmit(this@StudentVisitorAltHead.context, 1, 1, "作业提问") })

        CommonUtils.setOnClickListenerSafe(
            headView.findViewById<LinearLayout>(R.id.head_student_visitor_layout_entrance_homework_correct),
            { jumpToSubmit(this@StudentVisitorAltHead.context, 1, 2, "作业批改") })

        // The animation and the operate carousel run only between onResume and onPause. onDestroy
        // repeats the same two stop calls, which also covers a destroy that does not follow a
        // pause.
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
            headView.findViewById<TextView>(R.id.head_student_visitor_tv_answer))

        setupViewPager(
            headView.findViewById(R.id.head_student_visitor_viewpager_operate),
            headView.findViewById(R.id.head_student_visitor_iv_operate_dot))
        bindEntranceItems()
        showHomeworkGuide()
    }

}
