/*
 * Shows a guide page in a web browser activity. It reads the URL from the submit settings each
 * time initialUrl is accessed, and it gives the web bridge the current user and login state from
 * services found through ServiceLocator. Its layout provides a toolbar whose left icon goes back,
 * plus a container view for the browser.
 */
package com.fenrozo.business.submit

import android.os.Bundle
import com.fenrozo.common.uistandard.toolbar.CommonToolBar
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.account.user.IUserService
import com.ss.android.tutoring.R
import app.base.BaseApplication
import app.db.entity.UserEntity
import app.service.locator.ServiceLocator
import app.settings.getSubmitSettings
import app.web.browser.WebBrowserActivity

class SubmitGuideActivity : WebBrowserActivity() {
    override val initialUrl: String
        get() = getSubmitSettings().submitGuideUrl

    override fun getBridgeState(): UserEntity? {
        return ServiceLocator.getService(IUserService::class.java).getCurrentUser()
    }

    override fun isLoggedIn(): Boolean {
        return ServiceLocator.getService(ILoginService::class.java)
            .isLogin(BaseApplication.appContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolBar = findViewById<CommonToolBar>(R.id.tool_bar)
        // Because of the safe call, nothing is wired when the layout has no tool_bar view.
        toolBar?.setLeftIconClick { onBackPressed() }
    }

    override fun getLayoutId(): Int {
        return R.layout.submit_guide_h5_layout
    }

    override val containerId: Int
        get() = R.id.container
}
