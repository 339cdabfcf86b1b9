/*
 * Shows a teacher's home header: avatar, nickname and a money label, plus taps that open the
 * personal page, three web pages and a full-screen video. initView fills the avatar and name from
 * the current user and shows ¥0.00. loadRewardInfo later replaces that amount with the server's
 * remaining reward. A GoTopEvent reloads the reward, and an AccountChangeEvent redraws the avatar
 * and name.
 */
package app.home.head

import app.common.util.homesubmit.getSolutionService
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.event.AccountChangeEvent
import app.event.home.GoTopEvent
import app.base.ui.BaseFragment
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.home.pager.ApiUrls
import app.service.locator.ServiceLocator
import app.router.Router
import com.bytedance.common.utility.Logger
import com.facebook.drawee.view.SimpleDraweeView
import com.welsato.h.solution.proto.PB_Solution
import com.fenrozo.business.home.tutoring.video.FullScreenVideoActivity
import com.fenrozo.commonbusiness.service.account.user.IUserService
import com.ss.android.tutoring.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @desc: Teacher head view
 */
class TeacherHead(context: Context, fragment: BaseFragment) : BaseHeadView(context, fragment) {

    override fun getLayoutId(): Int {
        return R.layout.home_teacher_head
    }

    @SuppressLint("CheckResult")
    fun loadRewardInfo() {
        // With no signed-in user the request is still sent, with user id 0. The reward type is
        // always 1.
        val user = ServiceLocator.getService(IUserService::class.java).getCurrentUser()
        val uid = user?.userId ?: 0L
        val req = PB_Solution.GetRewardInfoReq()
        req.rewardType = 1
        req.userId = uid
        // The request runs on the network scheduler and its result arrives on the main thread,
        // where the TextView may be updated. Errors go to TeacherErrorHandler.
        CommonUtils.getSolutionService().getRewardInfo(req)
            .subscribeOn(AppExecutors.networkScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<PB_Solution.GetRewardInfoResp> {
                override fun accept(resp: PB_Solution.GetRewardInfoResp) {
                    val rewardInfo = resp.rewardInfo
                    // A response without rewardInfo leaves the label unchanged. Example: remain
                    // 12345 shows ¥123.45, and remain 5 shows ¥0.05, because the cents are
                    // left-padded to two digits.
                    if (rewardInfo != null) {
                        val amount = rewardInfo.remain.toInt()
                        // amount is in cents: yuan part, then two-digit cents
                        headView.findViewById<TextView>(R.id.head_teacher_tv_head_total_money).text =
                            "" + "¥" + amount/100 + "." + (amount%100).toString().padStart(2, '0')
                    }
                }
            }, TeacherErrorHandler)
    }

    /**
     * A single object shared by every TeacherHead instance. It only logs the message, so after a
     * failure the money label keeps its previous text.
     */
    object TeacherErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Logger.e("HomeTeacherStrategy", "get current money: " + throwable.message)
        }
    }

    override fun initData() {
        CommonUtils.setOnClickListenerSafe(
            headView.findViewById<LinearLayout>(R.id.head_teacher_layout_user_info)) {
            Router.route(this@TeacherHead.context, "//account/personal").open()
        }
        // Tapping the money label opens the common browser on ApiUrls.WITHDRAW_URL. The two invite
        // rows below do the same with TEACHER_URL and STUDENT_URL, each passed as the url extra.
        CommonUtils.setOnClickListenerSafe(
            headView.findViewById<TextView>(R.id.head_teacher_tv_head_total_money)) {
            val builder =
                Router.route(this@TeacherHead.context, "//common/browser_activity")
            val url = ApiUrls.WITHDRAW_URL
            builder.intent.putExtra("url", url)
            builder.open()
        }
        CommonUtils.setOnClickListenerSafe(
            headView.findViewById<LinearLayout>(R.id.head_teacher_layout_invite_teacher)) {
            val builder =
                Router.route(this@TeacherHead.context, "//common/browser_activity")
            val url = ApiUrls.TEACHER_URL
            builder.intent.putExtra("url", url)
            builder.open()
        }
        CommonUtils.setOnClickListenerSafe(
            headView.findViewById<LinearLayout>(R.id.head_teacher_layout_invite_student)) {
            val builder =
                Router.route(this@TeacherHead.context, "//common/browser_activity")
            val url = ApiUrls.STUDENT_URL
            builder.intent.putExtra("url", url)
            builder.open()
        }
        CommonUtils.setOnClickListenerSafe(
            headView.findViewById<ImageView>(R.id.head_teacher_iv_teacher_video)) {
            // The cast requires this head to be created with an Activity context; any other
            // Context throws ClassCastException on tap.
            FullScreenVideoActivity.start(this@TeacherHead.context as Activity)
        }
        // The @Subscribe handlers below receive events only while this instance is registered with
        // EventBus.
        setCallback(EventBusCallback(this))
    }

    override fun initView() {
        // Without a current user the avatar is left as laid out and the name is set to empty text.
        val user = ServiceLocator.getService(IUserService::class.java).getCurrentUser()
        if (user != null) {
            val simpleDraweeView = headView.findViewById<SimpleDraweeView>(R.id.head_teacher_iv_avatar)
            val avatarBuilder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
            avatarBuilder.setUri(user.avatar)
            avatarBuilder.autoPlayAnimations = true
            val avatarController = avatarBuilder.build()
            simpleDraweeView.controller = avatarController
        }
        val userNameView = headView.findViewById<TextView>(R.id.head_teacher_tv_user_name)
        val userName = ServiceLocator.getService(IUserService::class.java).getCurrentUser()?.nickName ?: ""
        userNameView.text = userName
        // earning
        val amount = 0
        // Placeholder until loadRewardInfo answers: 0/100 gives 0 and 0%100 pads to 00, so the
        // label reads ¥0.00.
        headView.findViewById<TextView>(R.id.head_teacher_tv_head_total_money).text =
            "" + "¥" + amount/100 + "." + (amount%100).toString().padStart(2, '0')
    }

    /**
     * Runs on the main thread, while loadRewardInfo still moves the request itself onto the
     * network scheduler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoTopEvent(event: GoTopEvent) {
        loadRewardInfo()
    }


    /**
     * Redraws only the avatar and nickname for the new current user and leaves the money label
     * untouched. With no user the previous avatar stays but the name is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountChange(event: AccountChangeEvent) {
        val user = ServiceLocator.getService(IUserService::class.java).getCurrentUser()
        if (user != null) {
            val simpleDraweeView = headView.findViewById<SimpleDraweeView>(R.id.head_teacher_iv_avatar)
            val avatarBuilder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
            avatarBuilder.setUri(user.avatar)
            avatarBuilder.autoPlayAnimations = true
            simpleDraweeView.controller = avatarBuilder.build()

        }
        val userNameView = headView.findViewById<TextView>(R.id.head_teacher_tv_user_name)
        val userName =
            ServiceLocator.getService(IUserService::class.java).getCurrentUser()?.nickName ?: ""
        userNameView.text = userName

    }
}
