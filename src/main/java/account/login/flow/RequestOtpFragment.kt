/*
 * Shows the phone-number entry screen for code login. onActivityCreated reads the origin flags,
 * pads the root below the status bar and sets up the toolbar, with a debug icon only on test
 * channels. It also sets the welcome title, asks ILoginService for the register reward hint and
 * wires the agreement links and input controls. Page tracking is attached in onStart and detached
 * in onStop under the page "login_main_tab". Any activity result shows the full-screen loading
 * view, and onStop hides it.
 */
package account.login.flow

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IdRes
import a.r.a.track.PageInfo
import a.r.a.track.TrackEvent
import a.r.a.track.TrackHandler
import app.base.BaseApplication
import app.base.meta.MetaReader
import app.base.ui.BaseFragment
import app.base.ui.GlobalFlags
import app.util.ViewUtils
import app.common.threads.SpanTextBuilder
import app.common.util.CommonUtils
import app.common.util.click
import app.common.util.setClickListener
import app.login.store.LoginSession
import app.router.Router
import app.service.locator.ServiceLocator
import app.ui.density.statusBarHeight
import com.fenrozo.common.uistandard.imageview.PressImageView
import com.fenrozo.common.uistandard.loading.FullScreenLoadingView
import com.fenrozo.common.uistandard.toolbar.CommonToolBar
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.main.IMainService
import com.ss.android.tutoring.R
import unnamed.FragmentActionInvoker
import unnamed.OpenAboutPageLambda
import unnamed.OtpInputListener

class RequestOtpFragment : BaseFragment() {

    var viewCache: HashMap<Int, View?>? = null

    var isFromLoginStep: Boolean = false
    var isFromAskTeacher: Boolean = false
    var inputPhoneNumber: String = ""

    companion object {
        /**
         * Keys must match those read in onActivityCreated; missing ones default to false.
         */
        fun newInstance(
            isFromLoginStep: Boolean,
            isFromAskTeacher: Boolean,
        ) =
            RequestOtpFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("is_from_login_step", isFromLoginStep)
                    putBoolean("is_from_ask_teacher", isFromAskTeacher)
                }
            }
    }

    /**
     * Paired with detachPageTracker in onStop, so tracking is only active while the screen is
     * visible.
     */
    override fun onStart() {
        super.onStart()
        CommonUtils.attachPageTracker(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.account_login_request_otp
    }

    override fun getEventName(): String {
        return "login_page_show"
    }

    /**
     * Logs the leave event and returns true on every back press.
     */
    override fun shouldInterceptBack(): Boolean {
        trackPageLeave()
        return true
    }

    /**
     * Builds the PageInfo once and reuses it through currentPage.
     */
    override fun getPage(): PageInfo? {
        if (currentPage == null) {
            currentPage = PageInfo.create("login_main_tab")
        }
        return currentPage
    }

    /**
     * onStop comes before onDestroyView, so the cache and the loading view are still available
     * here. The status bar is restored because onActivityCreated pads the layout for it.
     */
    override fun onStop() {
        super.onStop()
        ViewUtils.restoreStatusBar(activity)
        CommonUtils.detachPageTracker(this)
        (findCachedView(R.id.login_request_otp_loading_view) as FullScreenLoadingView).setLoading(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun clearCachedViews() {
        viewCache?.clear()
    }

    fun trackPageLeave() {
        // The leave event is skipped only when the stored flag is true; a missing key counts as
        // false.
        if (!LoginSession.getSp().getBoolean("is_ignore_profile_select", false)) {
            CommonUtils.dispatchEvent(this, TrackEvent.of("login_page_leave"))
        }
    }

    /**
     * Navigates to the debug route, closes the login activity and clears the first-login flag
     * through IMainService.
     */
    fun openDebugPage() {
        Router.buildRoute(BaseApplication.appContext, "//debug/debug").navigate()
        activity?.finish()
        ServiceLocator.getService(IMainService::class.java).clearFirstLoginFlag()
    }

    fun findCachedView(@IdRes viewResId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(viewResId)
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById<View>(viewResId)
            viewCache?.put(viewResId, view)
        }
        return view
    }

    /**
     * Ignores the request and result codes and does not call super; any result turns the loading
     * view on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        (findCachedView(R.id.login_request_otp_loading_view) as FullScreenLoadingView).setLoading(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isFromLoginStep = arguments?.getBoolean("is_from_login_step") ?: false
        isFromAskTeacher = arguments?.getBoolean("is_from_ask_teacher") ?: false

        val trackSource = parentFragment ?: activity
        val trackHandler = trackSource as? TrackHandler
        // The step counter is reset only when the screen is part of the login step flow.
        if (isFromLoginStep) {
            LoginSession.setLoginSteps(0)
        }
        CommonUtils.logWithCaller("mIsFromLoginStep:$isFromLoginStep" + "   mIsFromAskTeacher:$isFromAskTeacher ")

        // Top padding equals the status bar height so the content starts below it.
        findCachedView(R.id.login_request_otp_layout_root).let {
            (it as RelativeLayout).setPadding(0, context.statusBarHeight, 0, 0)
        }

        // 设置Toolbar
        val toolBar = findCachedView(R.id.login_request_otp_tool_bar) as CommonToolBar
        val appContext = BaseApplication.appContext

        // 仅测试渠道开启调试入口，渠道只读取一次
        if (!GlobalFlags.isForeground) {
            // The channel is read once per process, while isForeground is still false. Example:
            // "automation" makes isInitialized true and "release" makes it false.
            val channel = MetaReader.load(appContext)["meta_umeng_channel"]
            GlobalFlags.isInitialized = "local_test" == channel || "automation" == channel
            GlobalFlags.isForeground = true
        }

        CommonUtils.logWithTag(
            "isDebugEnable: ${GlobalFlags.isInitialized}",
            "ChannelUtil"
        )

        // When enabled, the right icon runs FragmentActionInvoker 0. Otherwise the icon is hidden
        // and the toolbar's click listener is removed.
        if (GlobalFlags.isInitialized) {
            toolBar.setRightIcon(appContext.getDrawable(R.drawable.ui_standard_back_icon_black))
            toolBar.setRightIconVisiblity(View.VISIBLE)
            toolBar.setRightIconClick { FragmentActionInvoker(0, this).invoke() }
        } else {
            toolBar.setRightIconVisiblity(View.GONE)
            toolBar.setClickListener(null)
        }

        // The back icon runs FragmentActionInvoker with index 1.
        toolBar.setLeftIconClick { FragmentActionInvoker(1, this).invoke() }

        // 设置欢迎标题
        findCachedView(R.id.login_request_otp_tv_welcome_title).let {
            (it as TextView).text = when {
                // Coming from asking a teacher picks a dedicated title; every other entry point
                // gets the general welcome.
                isFromAskTeacher -> getString(R.string.account_login_from_ask_question)
                else -> getString(R.string.login_welcome_to_app)
            }
        }

        // 设置注册奖励提示语
        val registerHintCallback = WelcomeHintCallback(this)
        // The reward count comes back through WelcomeHintCallback, which keeps a reference to this
        // fragment.
        ServiceLocator.getService(ILoginService::class.java).getRegisterRewardTimes(registerHintCallback)

        // 设置用户协议和隐私政策提示语
        (findCachedView(R.id.login_request_otp_tv_agreement_hint) as TextView).movementMethod = LinkMovementMethod.getInstance()
        (findCachedView(R.id.login_request_otp_tv_agreement_hint) as TextView).text = SpanTextBuilder().apply {
            // The links call OpenAboutPageLambda with index 0 for the first and 1 for the second.
            appendColored("点击下一步即表示您已阅读并同意", CommonUtils.getColorById(R.color.text03))
            appendClickable("用户协议", CommonUtils.getColorById(R.color.text_brand), { OpenAboutPageLambda(0, this@RequestOtpFragment).invoke() })
            appendColored("和", CommonUtils.getColorById(R.color.text03))
            // The phone field gets OtpInputListener 0 for taps and PhoneInputWatcher for typing.
            // The clear icon uses listener 1 and the next button listener 2.
            appendClickable("隐私政策", CommonUtils.getColorById(R.color.text_brand), { OpenAboutPageLambda(1, this@RequestOtpFragment).invoke() })
        }.builder

        (findCachedView(R.id.login_request_otp_et_input_phone_number) as EditText).click(OtpInputListener(0, this))
        (findCachedView(R.id.login_request_otp_et_input_phone_number) as EditText).addTextChangedListener(
            PhoneInputWatcher(this)
        )
        (findCachedView(R.id.login_request_otp_iv_clear_input) as PressImageView).click(OtpInputListener(1, this))

        (findCachedView(R.id.login_request_otp_btn_next_step) as Button).click(OtpInputListener(2, this))
    }

}
