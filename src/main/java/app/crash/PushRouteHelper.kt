/*
 * Blocks "//common/no_bar_browser" routes for users who are not logged in. When no one is logged
 * in, the interceptor saves the VIP page request in UrlParamParser.pendingRequest, opens login and
 * consumes the route. When a Filler event later arrives on the main thread, goPushTarget opens the
 * saved request once and clears it. For a logged-in user any pending request is dropped, and the
 * route is let through. init must run before such routes arrive.
 */
package app.crash

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.account.ui.LoginRouter
import app.base.BaseApplication
import app.model.filler.Filler
import app.service.locator.ServiceLocator
import app.dorveria.RouteLauncher
import app.router.RouteBuilder
import app.router.RouteInterceptor
import app.router.Router
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.account.user.IUserService
import home.answer.UrlParamParser
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object PushRouteHelper {

    fun init(application: Application) {
        // The app's router needs no set-up of its own; the interceptor joins it.
        EventBus.getDefault().register(this)
        Router.addInterceptor(NoBarBrowserRouteMatcher())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun goPushTarget(pushEvent: Filler) {
        // The pending request is cleared after open() runs, so each one runs at most once; null means
        // nothing is waiting.
        UrlParamParser.pendingRequest?.run {
            open()
            UrlParamParser.pendingRequest = null
        }
    }

    class NoBarBrowserRouteMatcher : RouteInterceptor {
        override fun onInterceptRoute(context: Context, intent: RouteBuilder): Boolean {
            if (context != null && intent != null) {
                // Only this path is handled; any other path returns false, so routing goes on as
                // usual.
                return when (intent.path) {
                    "//common/no_bar_browser" -> {
                        handleRoute(context, intent)
                    }
                    else -> {
                        false
                    }
                }
            }
            return false
        }

        override fun matchInterceptRules(intent: RouteBuilder): Boolean {
            // Every route is accepted here; the filtering by path happens in onInterceptRoute.
            return true
        }
    }

    fun handleRoute(context: Context, intent: RouteBuilder): Boolean {
        // The three flags are added before the login check, so they stay on the intent even when
        // the route is let through.
        intent.intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val isLogin = ServiceLocator.getService(ILoginService::class.java)
            .isLogin(BaseApplication.appContext)
        if (isLogin) {
            // Clears any earlier request so a later Filler event cannot open a stale page.
            UrlParamParser.pendingRequest = null
            return false
        }
        //根据来源跳转
        when (intent.path) {
            "//common/no_bar_browser" -> {
                // A missing from_page becomes "". A missing grade_group falls back to the current
                // user's grade group.
                val fromPage = intent.intent.getStringExtra("from_page") ?: ""
                val ageGroup = intent.intent.getIntExtra(
                    "grade_group",
                    ServiceLocator.getService(IUserService::class.java).getGradeGroup()
                )
                // The result is kept, so goPushTarget can call open() on it after the next Filler
                // event, once login has run.
                UrlParamParser.pendingRequest = RouteLauncher.openVipPage(
                    context,
                    ageGroup,
                    fromPage
                )
            }
        }
        launchPushLogin()
        // true tells the router the route was handled, so the original page is not opened.
        return true
    }

    fun launchPushLogin() {
        val bundle = Bundle().apply {
            putBoolean("key_need_next_after_login", false)
            putBoolean("is_from_push", true)
        }
        // A null login intent means nothing opens, while the pending request stays set.
        LoginRouter.createLoginIntent(BaseApplication.appContext, isFromLoginStep = false, isFromAskTeacher = false, isFromIntercept = true)?.open()
    }
}
