/*
 * Opens CommonWebActivity through the "//common/browser_activity" route and checks the
 * WebBrowserFragment it hosts in R.id.container: the URL it loads, its loading and error views,
 * its link handling and its page stack. openBrowser is the shared entry point. It runs
 * InitLoadTask, opens the route from a plain host activity, builds the activity from the captured
 * intent and idles the main looper before returning. The tests then read lastLoadedUrl and the
 * installed WebViewClient from Robolectric's WebView shadow and call that client directly.
 */
package com.fenrozo.business.ad

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.router.Router
import app.web.browser.WebBrowserFragment
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.business.main.init.InitLoadTask
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = LegendApplication::class)
class CommonWebActivityTest {

    private fun openBrowser(url: String): CommonWebActivity {
        // the start-up task that registers the pages' load states
        InitLoadTask().run()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Router.buildRoute(host, "//common/browser_activity").apply {
            intent.putExtra("url", url)
            intent.putExtra("title", "Help")
        }.open()
        // The route only starts an activity, so the intent is taken from the host's shadow and
        // checked to name CommonWebActivity before it is built with the url and title extras.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(CommonWebActivity::class.java.name, started.component?.className)
        val web = Robolectric.buildActivity(CommonWebActivity::class.java, started).setup().get()
        // Idling runs posted work, such as pending fragment commits, before callers look up the
        // page.
        shadowOf(Looper.getMainLooper()).idle()
        return web
    }

    @Test
    fun browserRouteOpensTheWebActivityWhosePageLoadsTheUrl() {
        val web = openBrowser("https://h5.example/help")
        val page = web.supportFragmentManager.findFragmentById(R.id.container) as WebBrowserFragment
        assertEquals("https://h5.example/help", page.openUrl)
        assertEquals("https://h5.example/help", shadowOf(page.webView).lastLoadedUrl)
    }

    @Test
    fun aFinishedPageTakesTheLoadingAway() {
        val web = openBrowser("https://h5.example/help")
        val page = web.supportFragmentManager.findFragmentById(R.id.container) as WebBrowserFragment
        // The assert only requires "not VISIBLE", so GONE and INVISIBLE both pass.
        assertTrue(page.getContentView()!!.visibility != View.VISIBLE)
        // the engine tells the client it installed that the page has loaded
        shadowOf(page.webView).webViewClient.onPageFinished(page.webView, "https://h5.example/help")
        assertEquals(View.VISIBLE, page.getContentView()!!.visibility)
    }

    @Test
    fun pushedPagesStackAndPoppingTheLastOneFinishes() {
        val web = openBrowser("https://h5.example/a")
        web.onPushWindow("https://h5.example/b")
        shadowOf(Looper.getMainLooper()).idle()
        val top = web.supportFragmentManager.findFragmentById(R.id.container) as WebBrowserFragment
        assertEquals("https://h5.example/b", shadowOf(top.webView).lastLoadedUrl)
        // After one push the count is 2, so the first page is a back-stack entry too.
        assertEquals(2, web.supportFragmentManager.backStackEntryCount)

        // Popping 1 of 2 entries leaves 1; popping again with one left finishes the activity
        // instead of emptying the container.
        web.onPopWindow(1, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, web.supportFragmentManager.backStackEntryCount)

        // the last page: popping it closes the browser
        web.onPopWindow(1, null)
        assertTrue(web.isFinishing)
    }

    @Test
    fun aTappedHttpLinkIsLoadedOnceByThePage() {
        val web = openBrowser("https://h5.example/help")
        val page = web.supportFragmentManager.findFragmentById(R.id.container) as WebBrowserFragment
        // the client loads the link itself, so it tells the engine not to load it again
        assertTrue(shadowOf(page.webView).webViewClient.shouldOverrideUrlLoading(page.webView, "https://h5.example/next"))
        assertEquals("https://h5.example/next", shadowOf(page.webView).lastLoadedUrl)
    }

    @Test
    fun retryOnTheErrorViewStillReloadsAfterThePageWasDetachedAndAttachedAgain() {
        val web = openBrowser("https://h5.example/help")
        val page = web.supportFragmentManager.findFragmentById(R.id.container) as WebBrowserFragment
        val root = page.requireView()
        (root.parent as ViewGroup).apply { removeView(root); addView(root) }
        page.showError("Offline")
        // Loading about:blank first changes lastLoadedUrl, so the final assert proves the retry
        // click loaded the help URL again.
        page.webView?.loadUrl("about:blank")
        root.findViewById<View>(R.id.tv_button).performClick()
        assertEquals("https://h5.example/help", shadowOf(page.webView).lastLoadedUrl)
    }
}
