/*
 * Builds the personal-center page, where one layout holds both a student set and a teacher set of
 * rows and only one set is shown at a time. onActivityCreated fills each row's icon, label and
 * click handling once. Every onResume, and every account, login, logout or teacher event received
 * between onStart and onStop, calls updateView, which reloads the avatar and nickname, reads the
 * teacher flag from the user service and picks the visible row set. For teachers, updateView also
 * refreshes the order switch, either by fetching teacher data (at most once per 30 seconds unless
 * forced) or from the cached switch value. Clicks open routed pages or browser pages and then send
 * a tracking event whose name depends on the cached isTeacher flag.
 */
package account.avatar

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import io.reactivex.android.schedulers.AndroidSchedulers
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.common.threads.AppExecutors
import app.common.util.getSolutionService
import app.common.util.getStringById
import app.common.util.CommonUtils

import app.common.util.setOnClickListenerSafe
import app.event.AccountChangeEvent
import app.event.LoginEvent
import app.event.LogoutEvent
import app.event.TeacherChangedEvent
import app.service.locator.ServiceLocator
import app.settings.getProfileSettings
import app.solution.teacher.GradeRepository
import app.solution.teacher.TeacherRepository
import a.r.a.track.PageInfo
import a.r.a.track.TrackEvent
import app.activity.StandardDialogFragment
import app.dorveria.RouteLauncher
import com.bytedance.common.utility.Logger
import com.facebook.drawee.view.SimpleDraweeView
import com.welsato.h.model_solution.proto.Model_Solution
import com.welsato.h.solution.proto.PB_Solution
import com.fenrozo.business.account.userinfo.page.PersonalSelectRoleActivity
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.account.user.IUserService
import com.fenrozo.commonbusiness.service.debug.IDebugService
import com.ss.android.tutoring.R
import app.router.RouteBuilder
import app.router.Router
import app.util.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements View.OnClickListener so most rows can pass this fragment as their listener and share
 * the id-based dispatch in onClick; rows that need other behaviour get their own lambdas.
 */
class PersonalEntryFragment : BaseFragment(), View.OnClickListener {

    /**
     * Debounce flag for the order switch: onClick sets it to true before sending a save request,
     * and while it is true onClick ignores further taps on the switch.
     */
    var orderSwitching = false
    /**
     * Cached copy of the user service's teacher flag, refreshed only in updateView. switchRole and
     * trackModuleClick read it to pick labels and event names, so until the first onResume it is
     * false and clicks are tracked as student clicks.
     */
    private var isTeacher = false

    override fun getLayoutId(): Int {
        return R.layout.account_userinfo_main
    }

    /**
     * Every row here uses the same item layout, so the child ids (title icon, content text, tag
     * icon, switch) repeat across rows. Each lookup is therefore made inside the row container
     * that with() scopes to, not on the root view, so it reaches that row's own copy.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        with(requireView().findViewById<View>(R.id.account_student_layout_my_coupon)) {
            findViewById<ImageView>(R.id.account_userinfo_item_iv_title_icon).setImageResource(R.drawable.icon_account_entrance_coupon)
            findViewById<TextView>(R.id.account_userinfo_item_tv_content).setText(R.string.account_userinfo_entry_student_my_coupon)
            setOnClickListenerSafe(this@PersonalEntryFragment)
        }

        with(requireView().findViewById<View>(R.id.account_student_layout_my_bind_tutor)) {
            findViewById<ImageView>(R.id.account_userinfo_item_iv_title_icon).setImageResource(R.drawable.icon_account_entrance_tutor)
            findViewById<TextView>(R.id.account_userinfo_item_tv_content).setText(R.string.account_userinfo_entry_student_my_teacher)
            setOnClickListenerSafe(this@PersonalEntryFragment)
        }

        with(requireView().findViewById<View>(R.id.account_student_layout_invite_student)) {
            findViewById<ImageView>(R.id.account_userinfo_item_iv_title_icon).setImageResource(R.drawable.icon_account_entrance_invite)
            findViewById<TextView>(R.id.account_userinfo_item_tv_content).setText(R.string.account_userinfo_entry_student_invite_student)
            // Only the three invite rows set and show the tag icon; the other rows leave it as the
            // item layout defines it.
            findViewById<ImageView>(R.id.account_userinfo_item_iv_tag_icon).apply {
                setImageResource(R.drawable.icon_account_make_coupon)
                visibility = View.VISIBLE
            }
            setOnClickListenerSafe(this@PersonalEntryFragment)
        }

        // The switch-role rows get no listener in this block; lambdas that call switchRole are
        // installed further down.
        with(requireView().findViewById<View>(R.id.account_student_layout_switch_role)) {
            findViewById<ImageView>(R.id.account_userinfo_item_iv_title_icon).setImageResource(R.drawable.icon_account_entrance_role)
            findViewById<TextView>(R.id.account_userinfo_item_tv_content).setText(R.string.account_userinfo_entry_student_switch_role_teacher)
        }
        with(requireView().findViewById<View>(R.id.account_tutor_layout_tutor_start_order)) {
            findViewById<ImageView>(R.id.account_userinfo_item_iv_title_icon).setImageResource(R.drawable.icon_account_entrance_work)
            findViewById<TextView>(R.id.account_userinfo_item_tv_content).setText(R.string.account_userinfo_entry_tutor_start_order)
            // The click listener goes on the switch inside the row, not on the row itself, so
            // onClick sees the id account_userinfo_item_switch, and tapping elsewhere on the row
            // does not toggle ordering.
            findViewById<SwitchCompat>(R.id.account_userinfo_item_switch).visibility = View.VISIBLE
            findViewById<SwitchCompat>(R.id.account_userinfo_item_switch).setOnClickListenerSafe(this@PersonalEntryFragment)
        }
        with(requireView().findViewById<View>(R.id.account_tutor_layout_my_order)) {
            findViewById<ImageView>(R.id.account_userinfo_item_iv_title_icon).setImageResource(R.drawable.icon_account_entrance_order)
            findViewById<TextView>(R.id.account_userinfo_item_tv_content).setText(R.string.account_userinfo_entry_tutor_my_order)
            setOnClickListenerSafe(this@PersonalEntryFragment)
        }
        with(requireView().findViewById<View>(R.id.account_tutor_layout_invite_teacher)) {
            findViewById<ImageView>(R.id.account_userinfo_item_iv_title_icon).setImageResource(R.drawable.icon_account_entrance_invite)
            findViewById<TextView>(R.id.account_userinfo_item_tv_content).setText(R.string.account_userinfo_entry_tutor_invite_teacher)
            findViewById<ImageView>(R.id.account_userinfo_item_iv_tag_icon).apply {
                setImageResource(R.drawable.icon_account_make_money)
                visibility = View.VISIBLE
            }
            setOnClickListenerSafe(this@PersonalEntryFragment)
        }
        with(requireView().findViewById<View>(R.id.account_tutor_layout_invite_student)) {
            findViewById<ImageView>(R.id.account_userinfo_item_iv_title_icon).setImageResource(R.drawable.icon_account_entrance_invite)
            findViewById<TextView>(R.id.account_userinfo_item_tv_content).setText(R.string.account_userinfo_entry_tutor_invite_student)
            findViewById<ImageView>(R.id.account_userinfo_item_iv_tag_icon).apply {
                setImageResource(R.drawable.icon_account_make_money)
                visibility = View.VISIBLE
            }
            setOnClickListenerSafe(this@PersonalEntryFragment)
        }
        with(requireView().findViewById<View>(R.id.account_common_layout_use_guide)) {
            findViewById<ImageView>(R.id.account_userinfo_item_iv_title_icon).setImageResource(R.drawable.account_profile_supplementary)
            findViewById<TextView>(R.id.account_userinfo_item_tv_content).setText(R.string.account_userinfo_entry_tutor_use_guide)
            setOnClickListenerSafe(this@PersonalEntryFragment)
        }
        with(requireView().findViewById<View>(R.id.account_tutor_layout_switch_role)) {
            findViewById<ImageView>(R.id.account_userinfo_item_iv_title_icon).setImageResource(R.drawable.icon_account_entrance_role)
            findViewById<TextView>(R.id.account_userinfo_item_tv_content).setText(R.string.account_userinfo_entry_tutor_switch_role_student)
        }

        with(requireView().findViewById<View>(R.id.account_common_layout_about)) {
            findViewById<ImageView>(R.id.account_userinfo_item_iv_title_icon).setImageResource(R.drawable.account_ic_personal_center_about)
            findViewById<TextView>(R.id.account_userinfo_item_tv_content).setText(R.string.account_userinfo_entry_common_about_app)
            setOnClickListenerSafe(this@PersonalEntryFragment)
        }
        with(requireView().findViewById<View>(R.id.account_common_layout_logout)) {
            findViewById<ImageView>(R.id.account_userinfo_item_iv_title_icon).setImageResource(R.drawable.icon_account_entrance_logout)
            findViewById<TextView>(R.id.account_userinfo_item_tv_content).setText(R.string.account_userinfo_entry_common_logout)
            setOnClickListenerSafe(this@PersonalEntryFragment)
        }
        // The avatar section does not go through onClick; its lambda opens the personal-info page
        // directly.
        with(requireView().findViewById<RelativeLayout>(R.id.account_userinfo_layout_avatar_section)) {
            setOnClickListenerSafe {
                openPersonalInfo()
            }
        }
        // The VIP row's content is not filled in here; it only forwards clicks to onClick, which
        // routes it by its id.
        with(requireView().findViewById<RelativeLayout>(R.id.account_student_layout_vip)) {
            setOnClickListenerSafe(this@PersonalEntryFragment)
        }
        with(requireView().findViewById<View>(R.id.account_student_layout_switch_role)){
            setOnClickListenerSafe {
                switchRole()
            }
        }
        with(requireView().findViewById<View>(R.id.account_tutor_layout_switch_role)){
            setOnClickListenerSafe {
                switchRole()
            }
        }
        // Installs the logout confirmation on the logout row; onClick has no branch for this row's
        // id.
        with(requireView().findViewById<View>(R.id.account_common_layout_logout)){
            setOnClickListenerSafe {
                showLogoutDialog()
            }
        }
    }

    private fun openPersonalInfo() {
        Router.route(requireActivity(), "//account/personal").start()
    }

    /**
     * requireView throws IllegalStateException once the fragment's view is gone, so this must run
     * while the view exists. The fetch callbacks in syncTeacherData call it.
     */
    fun hideLoading() {
        requireView().findViewById<CommonLoadingView>(R.id.loading_view).setLoading(false)
    }

    private fun showLoading() {
        requireView().findViewById<CommonLoadingView>(R.id.loading_view).setLoading(true)
    }

    /**
     * The tracked label is the label of the row that was tapped: a teacher taps the row offering
     * to switch to student, and a student taps the one offering to switch to teacher.
     * activity?.let skips the navigation when the fragment is detached.
     */
    private fun switchRole() {
        if (isTeacher) {
            trackModuleClick(R.string.account_userinfo_entry_tutor_switch_role_student)
        } else {
            trackModuleClick(R.string.account_userinfo_entry_student_switch_role_teacher)
        }
        activity?.let {
            it.startActivity(Intent(it, PersonalSelectRoleActivity::class.java))
        }
    }

    private  fun inviteStudent(){
        // getAttachedContext()!! throws NullPointerException when no context is attached, so this
        // only works while the fragment is attached.
        RouteLauncher.openStudentPage(getAttachedContext()!!).start()
        trackModuleClick(R.string.account_userinfo_entry_student_invite_student)
    }

    /**
     * openMyCoupon, openTutorInviteStudent and openInviteTeacher share one pattern: choose the
     * host from the debug service's isBoeEnabled flag, add a fixed path, pass the result as the
     * "url" extra to the browser route, start it, then track the click.
     */
    private  fun openMyCoupon(){
        val context : Context = getAttachedContext()!!
        val isBoe : Boolean = ServiceLocator.getService(IDebugService::class.java).isBoeEnabled()
        val route : RouteBuilder =
            Router.route(requireContext(), "//common/browser_activity")
        // Only the host depends on isBoe; both branches append the same path.
        val url : String =
            if (isBoe) "https://h5-boe.learning-app.example" + "/solution/coupon"
            else "https://h5.learning-app.example" + "/solution/coupon"
        route.intent.putExtra("url", url)
        route.start()

        trackModuleClick(R.string.account_userinfo_entry_student_my_coupon)
    }

    /**
     * Same browser-route pattern as openMyCoupon, with the teacher invite-student path and the
     * tutor invite-student label.
     */
    private fun openTutorInviteStudent(){
        val context : Context = getAttachedContext()!!
        val isBoe : Boolean = ServiceLocator.getService(IDebugService::class.java).isBoeEnabled()
        val route : RouteBuilder =
            Router.route(requireContext(), "//common/browser_activity")
        val url : String =
            if (isBoe) "https://h5-boe.learning-app.example" + "/solution/teacher/student"
            else "https://h5.learning-app.example" + "/solution/teacher/student"
        route.intent.putExtra("url", url)
        route.start()
        trackModuleClick(R.string.account_userinfo_entry_tutor_invite_student)
    }

    /**
     * Same browser-route pattern as openMyCoupon, with the teacher invite-teacher path and label.
     */
    private fun openInviteTeacher() {
        val context: Context = getAttachedContext()!!
        val isBoe: Boolean = ServiceLocator.getService(IDebugService::class.java).isBoeEnabled()
        val route: RouteBuilder =
            Router.route(requireContext(), "//common/browser_activity")
        val url: String =
            if (isBoe) "https://h5-boe.learning-app.example" + "/solution/teacher/teacher"
            else "https://h5.learning-app.example" + "/solution/teacher/teacher"
        route.intent.putExtra("url", url)
        route.start()
        trackModuleClick(R.string.account_userinfo_entry_tutor_invite_teacher)
    }

    /**
     * Each register must be matched by the unregister in onStop. EventBus throws if the same
     * subscriber registers twice, so onStop has to run before onStart runs again.
     */
    override fun onStart() {
        super.onStart()
        reset()
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume makes the page show changes made on screens it opened, such
        // as role selection or personal info, when the user comes back.
        updateView()
    }

    override fun onStop() {
        super.onStop()
        dispatchPending()
        EventBus.getDefault().unregister(this)
    }

    override fun getEventName(): String {
        return "me_page_show"
    }

    override fun getPage(): PageInfo? {
        // When liveState is null, a new me_tab PageInfo is passed to unsubscribe first. The return
        // value is whatever liveState holds after that, which can still be null; is_login = 1 is
        // added to its params only when it is not null.
        if (liveState == null) {
            unsubscribe(PageInfo.create("me_tab"))
        }
        liveState?.params?.values?.put("is_login", 1)
        return liveState
    }

    override fun onClick(view: View) {
        val debug: IDebugService = ServiceLocator.getService(IDebugService::class.java)
        val isBoe: Boolean = debug.isBoeEnabled()
        when (view.id) {
            R.id.account_student_layout_vip -> {
                // VIP按钮的点击处理
                val userService = ServiceLocator.getService(IUserService::class.java)
                // The VIP page gets the user's grade group and VIP_SOURCE_MYINFO as its source.
                RouteLauncher.openVipPage(requireContext(), userService.getGradeGroup(), VIP_SOURCE_MYINFO).start()
                trackModuleClick(R.string.account_userinfo_entry_student_vip)
            }
            R.id.account_student_layout_my_coupon -> {
                // 我的优惠券按钮的点击处理
                openMyCoupon()
            }
            R.id.account_student_layout_my_bind_tutor -> {
                // 我的辅导老师按钮的点击处理
                Router.route(requireContext(), "//account/profile").start()
                trackModuleClick(R.string.account_userinfo_entry_student_my_teacher)
            }
            R.id.account_student_layout_invite_student -> {
                // 我邀请的学生按钮的点击处理
                inviteStudent()
            }
            R.id.account_common_layout_about -> {
                trackModuleClick(R.string.account_userinfo_entry_common_about_app)
                // 关于按钮的点击处理
                Router.route(BaseApplication.getAppContext(), "//account/about").start()
            }
            R.id.account_tutor_layout_my_order -> {
                // 我的订单按钮的点击处理
                Router.route(requireContext(), "//account/order").start()
                trackModuleClick(R.string.account_userinfo_entry_tutor_my_order)
            }
            R.id.account_tutor_layout_invite_teacher -> {
                // 邀请老师按钮的点击处理
                openInviteTeacher()
            }
            R.id.account_tutor_layout_invite_student -> {
                // 邀请学生按钮的点击处理
             openTutorInviteStudent()
            }
            R.id.account_common_layout_use_guide -> {
                val context = getAttachedContext()
                // A null guideUrl becomes an empty string, so the page always receives a "url"
                // extra. If no context is attached, builder is null and no page opens, but the
                // click is still tracked below.
                val url: String = getProfileSettings().guideUrl ?: ""
                val title: String = getStringById(R.string.account_userinfo_entry_tutor_use_guide)
                val builder = context?.let {
                    Router.route(it, "//account/about_simple_url").apply {
                        intent.putExtra("url", url)
                        intent.putExtra("page_name", "")
                        intent.putExtra("title", title)
                    }
                }
                builder?.start()
                trackModuleClick(R.string.account_userinfo_entry_tutor_use_guide)
            }
            R.id.account_userinfo_item_switch -> {
                // 开始接单按钮的点击处理
                // 防抖状态下不允许重复点击
                if (orderSwitching) return
                orderSwitching = true
                showLoading()
                // The cached status maps to the value to request: 1 becomes 2, and every other
                // value, including null when nothing is cached, becomes 1. Example: cached 2 →
                // request 1; cached null → request 1.
                val orderStatus: Int? = TeacherRepository.getOrderSwitch()
                val status: Int = if (orderStatus == 1) 2 else 1
                val req = PB_Solution.SaveOrderSwitchReq()
                req.switch_ = status
                // The request runs on the network scheduler and its result arrives on the main
                // thread. The success and failure consumers receive this fragment (the success one
                // also gets the requested status) and handle the outcome. The subscription is
                // stored under the key "switchOrderStatus".
                addDisposable(
                    "switchOrderStatus", getSolutionService().saveOrderSwitch(req)
                        .subscribeOn(AppExecutors.networkScheduler)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            OrderSwitchSuccessConsumer(this, status),
                            SaveOrderSwitchFailureConsumer(this),
                        )
                )
            }
        }
    }

    private fun updateView() {
        val userService = ServiceLocator.getService(IUserService::class.java)
        // Re-read on every update, so a role change made elsewhere takes effect here the next time
        // updateView runs.
        isTeacher = userService.isTeacher()

        val avatarView: SimpleDraweeView = requireView().findViewById(R.id.account_userinfo_iv_avatar)
        val placeHolder = if (isTeacher) R.drawable.ui_standard_teacher_avatar_round else R.drawable.icon_student_avatar_round
        val profile = GradeRepository.currentUser
        val avatarUrl: String? = profile.avatar
        val imageUri: Uri = if (avatarUrl.isNullOrBlank()) {
            Uri.parse(
                "res://" +
                BaseApplication.getAppContext().getPackageName() +
                "/" +
                placeHolder
            )
        } else {
            Uri.parse(avatarUrl)
        }

        val imageRequestBuilder = Fresco.newDraweeControllerBuilder()
        imageRequestBuilder.setUri(imageUri)
        imageRequestBuilder.setAutoPlayAnimations(true)
        // The load listener is attached only for a real avatar URL, so AvatarLoadListener never
        // sees placeholder loads.
        if (!avatarUrl.isNullOrBlank()) {
            imageRequestBuilder.setControllerListener(AvatarLoadListener(this, avatarUrl))
        }

        avatarView.setController(imageRequestBuilder.build())

        val nameView: TextView = requireView().findViewById(R.id.account_userinfo_tv_name)
        nameView.text = GradeRepository.currentUser.nickName

        // The two values are always opposites, so exactly one of the two row sets is visible after
        // each update.
        val teacherVisible = if (isTeacher) View.VISIBLE else View.GONE
        val studentVisible = if (isTeacher) View.GONE else View.VISIBLE

        requireView().findViewById<View>(R.id.account_student_layout_vip).visibility = studentVisible
        requireView().findViewById<View>(R.id.account_student_layout_my_coupon).visibility =
            studentVisible
        requireView().findViewById<View>(R.id.account_student_layout_my_bind_tutor).visibility =
            studentVisible
        requireView().findViewById<View>(R.id.account_student_layout_invite_student).visibility =
            studentVisible
        requireView().findViewById<View>(R.id.account_student_layout_switch_role).visibility =
            studentVisible

        requireView().findViewById<View>(R.id.account_tutor_layout_tutor_start_order).visibility =
            teacherVisible
        requireView().findViewById<View>(R.id.account_tutor_layout_my_order).visibility =
            teacherVisible
        requireView().findViewById<View>(R.id.account_tutor_layout_invite_teacher).visibility =
            teacherVisible
        requireView().findViewById<View>(R.id.account_tutor_layout_invite_student).visibility =
            teacherVisible
        requireView().findViewById<View>(R.id.account_tutor_layout_switch_role).visibility =
            teacherVisible

        // update teacher order status
        if (isTeacher) {
            val orderStatus = TeacherRepository.getOrderSwitch()
            // A null cached status forces a fetch that ignores the 30-second window. Otherwise
            // syncTeacherData fetches only when more than 30 seconds have passed since the last
            // sync. When it starts a fetch, the switch is left unchanged here.
            val needDelayRequest = orderStatus == null
            val synced = syncTeacherData(needDelayRequest)
            if (!synced) {
                Logger.i(TAG, "update teacher order status use cache")
                // if not synced, use cached data
                val switchCompat: SwitchCompat = requireView()
                    .findViewById<View>(R.id.account_tutor_layout_tutor_start_order)
                    .findViewById(R.id.account_userinfo_item_switch)
                // On the cache path the switch is on only when the cached status is exactly 1; a
                // cached 2 shows it off.
                switchCompat.isChecked = orderStatus == 1
            }
        }
    }

    // 处理账号变更事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountChangeEvent(event: AccountChangeEvent) {
        // ThreadMode.MAIN delivers on the main thread, so updateView can touch views. All four
        // handlers rebuild the whole page, and they only fire while the fragment is registered,
        // from onStart to onStop.
        Logger.d(TAG, "onAccountChangeEvent")
        updateView()
    }

    // 处理登录
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: LoginEvent) {
        Logger.d(TAG, "onLoginEvent")
        updateView()
    }

    // 处理登出事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(logoutEvent: LogoutEvent) {
        Logger.d(TAG, "onLogoutEvent")
        updateView()
    }

    // 处理辅导老师信息变更事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTeacherDataChangeEvent(event: TeacherChangedEvent) {
        Logger.d(TAG, "onTeacherDataChangeEvent")
        updateView()
    }

    private fun trackModuleClick(@StringRes moduleName: Int) {
        // No event is sent if the fragment has no activity or the activity is finishing.
        val activity = activity ?: return
        if (activity.isFinishing){
            return
        }
        val trackName = if (isTeacher) TRACK_MODULE_CLICK_TUTOR else TRACK_MODULE_CLICK_STUDENT
        val trackEvent = TrackEvent.of(trackName)
        // module_name carries the label resolved through the activity's resources, so the tracked
        // value is the row's displayed text in the current locale, not the resource id.
        trackEvent.addString(TRACK_PARAM_MODULE_NAME, activity.resources.getString(moduleName))
        CommonUtils.sendTrackEvent(trackEvent)
    }

    fun setAvatarOverlay(isVisible: Boolean) {
        // The flag maps to border width: true gives 0 dp, no visible ring, and false gives 0.5 dp.
        // Either way the avatar is rounded into a circle with the text04 border colour.
        val border = if (isVisible) 0f else 0.5f
        // 设置颜色和边框宽度
        val overlay = RoundingParams()
        overlay.setRoundAsCircle(true)
        overlay.setBorderColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.text04))
        overlay.setBorderWidth(DensityUtils.dpToPx(BaseApplication.getAppContext(), border))
        // 获取SimpleDraweeView的Hierarchy并应用上述参数
        val avatarView: SimpleDraweeView = requireView().findViewById(R.id.account_userinfo_iv_avatar)
        val hierarchy = avatarView.hierarchy as GenericDraweeHierarchy
        // Replaces the hierarchy's rounding params as a whole, so each call overrides the previous
        // circle and border settings.
        hierarchy.setRoundingParams(overlay)
    }

    /**
     * Starting at 0 makes the first unforced sync always run, because the elapsed time is then the
     * full current epoch time, far more than 30000 ms.
     */
    private var lastSyncTime: Long = 0

    /**
     * Returns true only when it actually starts a fetch. Example: after a sync at time t, an
     * unforced call at t+20000 returns false, one at exactly t+30000 also returns false because
     * the check uses <=, and one at t+31000 fetches and returns true.
     */
    fun syncTeacherData(force: Boolean): Boolean {
        val currentTime = System.currentTimeMillis()
        val syncInterval: Long = currentTime - lastSyncTime
        // 如果距离上一次同步不超过30秒，则不进行同步
        if (!force && syncInterval <= 30000L) {
            return false
        }
        Logger.i(TAG, "syncTeacherData force=$force, syncInterval=$syncInterval ms")
        // The timestamp is saved before the fetch, so a failed fetch still blocks unforced syncs
        // for the next 30 seconds.
        lastSyncTime = currentTime

        showLoading()
        // Both the success and the error callback only hide the loading view; the fetched teacher
        // data is not read here.
        TeacherRepository.fetchTeacher(io.reactivex.functions.Consumer<Model_Solution.SolutionTeacher?> {
            hideLoading()
        }, io.reactivex.functions.Consumer<Throwable> {
            hideLoading()
        })

        return true
    }

    private fun showLogoutDialog() {
        // The logout click is tracked before the dialog is built, so it is tracked even if the
        // dialog is never shown.
        trackModuleClick(R.string.account_userinfo_entry_common_logout)
        val dialog = StandardDialogFragment()
        StandardDialogFragment.populateParams(dialog, R.layout.ui_standard_dialog_hint,
            titleTextViewId = R.id.hint_dialog_tv_title,
            msgTextViewId = R.id.hint_dialog_tv_hint_msg,
            positiveBtnId = R.id.hint_dialog_tv_positive,
            negativeBtnId = R.id.hint_dialog_tv_negative)

        // fragmentManager is null when the fragment is not attached; in that case the dialog is
        // built but not shown.
        val parentFragmentManager = fragmentManager
        dialog.setMessageRes(R.string.account_common_dialog_sure_to_logout)
        dialog.setPositiveTextRes(R.string.account_common_dialog_confirm_yes)
        dialog.setNegativeTextRes(R.string.account_common_dialog_confirm_no)

        // Confirming hands logout the application context, this fragment and NoopUnitAction; the
        // page is refreshed by the LogoutEvent handler if that event is delivered while the
        // fragment is registered.
        dialog.setPositiveCallback {
            ServiceLocator.getService(ILoginService::class.java).logout(
                BaseApplication.getAppContext(),
                this@PersonalEntryFragment, NoopUnitAction
            )
        }
        if (parentFragmentManager != null) {
            dialog.show(parentFragmentManager, "")
        }
    }

    /**
     * trackModuleClick picks between the two TRACK_MODULE_CLICK names using isTeacher, and
     * VIP_SOURCE_MYINFO is passed as the source when opening the VIP page.
     */
    companion object {
        private const val TAG = "account-PersonalEntryFragment"
        const val TRACK_MODULE_CLICK_STUDENT = "questioner_mycenter_module_click"
        const val TRACK_MODULE_CLICK_TUTOR = "answerer_mycenter_module_click"

        const val TRACK_PARAM_MODULE_NAME = "module_name"
        const val VIP_SOURCE_MYINFO = "mycenter"
    }
}
