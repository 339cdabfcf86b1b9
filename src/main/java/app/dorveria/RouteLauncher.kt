/*
 * Builds router requests for in-app web pages. Each open method routes to a browser screen, puts
 * the page URL in the "url" extra and returns the builder without launching it, so the caller
 * starts the navigation. getWebUrl picks the host from the debug service's BOE flag.
 */
package app.dorveria

import app.router.Router as SmartRouter
import app.service.locator.ServiceLocator
import app.router.RouteBuilder
import app.common.util.CommonUtils
import android.content.Context
import com.fenrozo.commonbusiness.service.debug.IDebugService

object RouteLauncher {
    fun openStudentPage(context: Context): RouteBuilder {
        val builder = SmartRouter.buildRoute(context, "//common/browser_activity")
        val url = getWebUrl("/solution/student")
        builder.intent.putExtra("url", url)
        return builder
    }


    fun openVipPage(context: Context, gradeGroup: Int, fromPage: String): RouteBuilder {
        val url = getWebUrl("/solution/vip") + "?group=${gradeGroup}&fromPage=${fromPage}"
        CommonUtils.logWithCaller(url)
        val builder = SmartRouter.buildRoute(context, "//common/no_bar_browser")
        builder.intent.putExtra("url", url)
        builder.intent.putExtra("from_page", fromPage)
        builder.intent.putExtra("grade_group", gradeGroup)
        return builder
    }

    fun getWebUrl(path: String): String {
        // The flag is read again on every call. The path is appended directly, so it must start
        // with a slash.
        val pathUrl = if (ServiceLocator.getService(IDebugService::class.java).isBoeEnabled()) {
            "https://h5-boe.app.example$path"
        } else {
            "https://h5.app.example$path"
        }
        return pathUrl
    }
}
