/*
 * Shows one web page inside WebBrowserActivity for the about screen's links. onCreate copies the
 * url, page_name and title extras into fields, and initialUrl hands url to the base browser. The
 * toolbar shows title and has a back icon that finishes the activity. getPage builds a
 * login-tagged page record only when page_name is non-blank.
 */
package com.fenrozo.business.account.about

import android.os.Bundle
import app.base.BaseApplication
import app.db.entity.UserEntity
import app.web.browser.WebBrowserActivity
import app.service.locator.ServiceLocator
import a.r.a.track.PageInfo
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.fenrozo.common.uistandard.toolbar.CommonToolBar
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.ss.android.tutoring.R

class AboutUrlBrowserActivity : WebBrowserActivity() {
    /**
     * The fields default to empty, and missing extras become empty through orEmpty, so none of
     * them is ever null.
     */
    private var url: String = ""
    private var pageName: String = ""
    private var title: String = ""

    override val initialUrl: String
        get() = url

    override fun onStart() {
        super.onStart()
        reset()
    }

    override fun onStop() {
        super.onStop()
        dispatchPending()
    }

    override fun isLoggedIn(): Boolean {
        // getService's result is used directly here, while getPage uses findService with a
        // logged-out fallback.
        return ServiceLocator.getService(ILoginService::class.java)
            .isLogin(BaseApplication.instance)
    }

    override fun getPage(): PageInfo? {
        // A blank pageName leaves the record unbuilt, as with the permission and SDK links.
        // getLiveState() alone then decides the result.
        if (getLiveState() == null && !pageName.isNullOrBlank()) {
            val page = PageInfo.create(pageName)
            val loginService = ServiceLocator.findService(ILoginService::class.java)
            val isLogin = loginService?.isLogin(BaseApplication.instance) ?: false
            page.params.put("is_login", if (isLogin) 1 else 0)
            this.setPage(page)
        }
        return getLiveState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.fenrozo.business.account.about.AboutUrlBrowserActivity", "onCreate", true)
        // The extras are read before super.onCreate, so url (and with it initialUrl) already holds
        // the link if the base class reads it during its own creation.
        this.url = intent.getStringExtra("url").orEmpty()
        this.pageName = intent.getStringExtra("page_name").orEmpty()
        this.title = intent.getStringExtra("title").orEmpty()
        super.onCreate(savedInstanceState)
        this.findViewById<CommonToolBar>(R.id.tool_bar).apply { setLeftIconClick { finish() } }
        this.findViewById<CommonToolBar>(R.id.tool_bar).apply { setTitle(this@AboutUrlBrowserActivity.title) }
        ActivityAgent.onTrace("com.fenrozo.business.account.about.AboutUrlBrowserActivity", "onCreate", false)
    }

    override fun getLayoutId(): Int {
        return R.layout.account_activity_simple_url
    }

    override fun getEventName(): String? {
        return "settings_h5_page_show"
    }

    override val containerId: Int
        get() = R.id.container

    override fun onResume() {
        ActivityAgent.onTrace("com.fenrozo.business.account.about.AboutUrlBrowserActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.fenrozo.business.account.about.AboutUrlBrowserActivity", "onResume", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.fenrozo.business.account.about.AboutUrlBrowserActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    override fun getBridgeState(): UserEntity? {
        // The base browser is never given a user entity from this screen.
        return null
    }

}
