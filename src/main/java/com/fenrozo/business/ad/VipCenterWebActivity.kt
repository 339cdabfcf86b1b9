/*
 * Hosts a web page from the "url" extra in the same way as CommonWebActivity, but hides the
 * toolbar as soon as the activity is created. It registers with WebViewWrapper as the page
 * listener for its lifetime. It supplies the bridge with the current user and the login state from
 * the user and login services.
 */
package com.fenrozo.business.ad

import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import app.base.BaseApplication
import app.db.entity.UserEntity
import app.web.browser.WebBrowserActivity
import app.webview.wrapper.WebViewWrapper
import app.webview.wrapper.WebViewWrapper.PageListener
import app.service.locator.ServiceLocator
import com.fenrozo.common.uistandard.toolbar.CommonToolBar
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.account.user.IUserService
import com.ss.android.tutoring.R

class VipCenterWebActivity : WebBrowserActivity(), PageListener {
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // API 25 and below skip the superclass call, leaving the override configuration unapplied.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * Returns an empty string when the url extra is missing or null.
     */
    override val initialUrl: String get() = if (intent.hasExtra("url")) intent.getStringExtra("url") ?: "" else ""

    override fun getBridgeState(): UserEntity? {
        val iUserService = ServiceLocator.getService(IUserService::class.java)
        return iUserService.getCurrentUser()
    }

    override fun isLoggedIn(): Boolean {
        val iLoginService = ServiceLocator.getService(ILoginService::class.java)
        return iLoginService.isLogin(BaseApplication.instance)
    }

    override fun onPageNameChanged(pageName: String?) {
        // Only non-empty names reach the toolbar, and because the toolbar is hidden the new title
        // is not visible.
        if (pageName != null && pageName.length != 0) {
            findViewById<CommonToolBar>(R.id.common_tool_bar).setTitle(pageName)
        }
    }

    override fun getLayoutId(): Int = R.layout.ad_web

    override val containerId: Int get() = R.id.container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WebViewWrapper.setPageListener(this)
        // GONE removes the toolbar from layout as well as from view; later title updates still set
        // its text.
        findViewById<CommonToolBar>(R.id.common_tool_bar).visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listener stops WebViewWrapper from calling back into this finished
        // activity.
        WebViewWrapper.clearPageListener()
    }

    override fun onPageFinished(mWebView: WebView?, url: String?) {
        val title = mWebView?.getTitle() ?: ""
        if (title.length > 0) {
            findViewById<CommonToolBar>(R.id.common_tool_bar).setTitle(title)
        }
    }

    override fun onPageStarted(mWebView: WebView?, url: String?, favicon: Bitmap?) {
    }
}
