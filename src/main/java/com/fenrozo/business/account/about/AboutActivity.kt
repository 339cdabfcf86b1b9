/*
 * Shows the about screen: on creation it fills the version label, wires the toolbar back icon and
 * the logo tap, and attaches click handlers to four rows through
 * CommonUtils.setOnClickListenerSafe. Each open*Page method builds a route to
 * //account/about_simple_url and passes url, page_name and title extras, the same keys
 * AboutUrlBrowserActivity reads in its onCreate. checkNetworkThen runs an action only when the
 * network is up. getPage lazily builds a page record tagged with the current login state.
 */
package com.fenrozo.business.account.about

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseApplication
import app.log.AppConfig
import app.ui.toast.ToastUtils
import account.about.AboutFinishAction
import account.about.AboutPermissionClick
import account.about.AboutPrivacyClick
import account.about.AboutTermsClick
import account.about.AboutThirdPartySdkClick
import account.about.VersionClickListener
import app.base.ui.BaseActivity
import app.settings.getProfileSettings
import app.router.Router
import app.service.locator.ServiceLocator
import a.r.a.track.PageInfo
import app.common.util.CommonUtils
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.fenrozo.common.uistandard.toolbar.CommonToolBar
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.ss.android.tutoring.R

class AboutActivity : BaseActivity() {
    var retryCount = 0
    var hasLaunched = false

    override fun onStart() {
        super.onStart()
        reset()
    }

    override fun onStop() {
        super.onStop()
        dispatchPending()
    }

    // 显示欢迎 toast 并打开调试页
    fun showWelcomeToast() {
        ToastUtils.show(this, getString(R.string.toast_welcome_to_app), 1)
        Router.build(this, "//debug/debug").open()
    }

	fun openTermsPage() {
		// Terms and privacy read their URL from profile settings at tap time, so a changed setting
		// is used on the next tap. The permission and SDK pages use fixed URLs.
		val url = getProfileSettings().conditionUrl
		val title = CommonUtils.getStringById(R.string.top_bar_user_terms_and_conditions)
		val router = Router.build(this, "//account/about_simple_url")
		router.intent.putExtra("url", url)
		// page_name becomes the name of the page record that AboutUrlBrowserActivity.getPage
		// builds for the opened page.
		router.intent.putExtra("page_name", "terms_page")
		router.intent.putExtra("title", title)
		router?.open()
	}

	fun openPermissionPage() {
		val title = CommonUtils.getStringById(R.string.top_bar_application_permission)
		val router = Router.build(this, "//account/about_simple_url")
		router.intent.putExtra("url", "https://static.example/docs/permission.html")
		// An empty page_name makes AboutUrlBrowserActivity.getPage skip building a page record,
		// because it requires a non-blank name.
		router.intent.putExtra("page_name", "")
		router.intent.putExtra("title", title)
		router?.open()
	}

	fun openPrivacyPage() {
		val url = getProfileSettings().privacyUrl
		val title = CommonUtils.getStringById(R.string.top_bar_privacy_policy)
		val router = Router.build(this, "//account/about_simple_url")
		router.intent.putExtra("url", url)
		router.intent.putExtra("page_name", "privacy_page")
		router.intent.putExtra("title", title)
		router?.open()
	}

    override fun getPage(): PageInfo? {
        // Builds the record only when getLiveState() returns null; otherwise the existing one is
        // returned unchanged and login is not queried again.
        if (getLiveState() == null) {
            val page = PageInfo.create("about_page")
            val loginService = ServiceLocator.findService(ILoginService::class.java)
            // is_login is 1 only when the login service is found and reports a login. A missing
            // service gives 0 through the elvis default.
            val isLogin = loginService?.isLogin(BaseApplication.instance) ?: false
            page.params.put("is_login", if (isLogin) 1 else 0)
            this.setPage(page)
        }
        return getLiveState()
    }

	fun openThirdPartySdkPage() {
		val title = CommonUtils.getStringById(R.string.top_bar_third_party_sdk_usage)
		val router = Router.build(this, "//account/about_simple_url")
		router.intent.putExtra("url", "https://static.example/docs/sdk.html")
		router.intent.putExtra("page_name", "")
		router.intent.putExtra("title", title)
		router?.open()
	}

	fun checkNetworkThen(action: () -> Unit) {
		// With no network, shows the error toast on the application context and returns without
		// running action. Otherwise action runs at once on the calling thread.
		if (!CommonUtils.isNetworkAvailable(BaseApplication.instance)) {
			ToastUtils.show(
				BaseApplication.instance,
				BaseApplication.instance.getString(R.string.status_network_error)
			)
			return
		}
		action()
	}

    override fun onCreate(savedInstanceState: Bundle?) {
        // onTrace is called with true before and false after the base call, bracketing the traced
        // lifecycle method.
        ActivityAgent.onTrace("com.fenrozo.business.account.about.AboutActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        findViewById<CommonToolBar>(R.id.about_tool_bar).setLeftIconClick(AboutFinishAction(this))
        findViewById<TextView>(R.id.about_tv_version).apply {
            // The text formats account_version_name with the version name. appContext must be an
            // AppConfig, or the cast throws and onCreate fails.
            text =
                resources.getString(R.string.account_version_name, (BaseApplication.instance.appContext as AppConfig).getVersionName())
        }
        findViewById<ImageView>(R.id.about_iv_logo).setOnClickListener(VersionClickListener(this))
        // Each row opens its page only when the network is available (checkNetworkThen).
        CommonUtils.setOnClickListenerSafe(findViewById<FrameLayout>(R.id.about_layout_privacy), AboutPrivacyClick(this))
        CommonUtils.setOnClickListenerSafe(findViewById<FrameLayout>(R.id.about_layout_conditions), AboutTermsClick(this))
		CommonUtils.setOnClickListenerSafe(findViewById<FrameLayout>(R.id.about_layout_third_party_sdk_usage), AboutThirdPartySdkClick(this))
		CommonUtils.setOnClickListenerSafe(findViewById<FrameLayout>(R.id.about_layout_permission_application), AboutPermissionClick(this))
        ActivityAgent.onTrace("com.fenrozo.business.account.about.AboutActivity", "onCreate", false)
    }

    override fun getLayoutId(): Int {
        return R.layout.account_fragment_about
    }

    override fun getEventName(): String? {
        // This screen and AboutUrlBrowserActivity report the same event name.
        return "settings_h5_page_show"
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.fenrozo.business.account.about.AboutActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.fenrozo.business.account.about.AboutActivity", "onResume", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace(
            "com.fenrozo.business.account.about.AboutActivity",
            "onWindowFocusChanged",
            true
        )
        super.onWindowFocusChanged(hasFocus)
    }
}
