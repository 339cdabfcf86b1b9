/*
 * Runs the app's start from the splash screen to check route interception for the VIP page.
 * Agreeing to the privacy dialog lets the start-up graph run, including the router task. Opening
 * the VIP page while signed out then starts login and parks the request in
 * UrlParamParser.pendingRequest. Finishing login with a session set replays that request once and
 * clears it. A later open while signed in goes straight to the page.
 */
package app.crash

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.dorveria.RouteLauncher
import app.login.store.LoginSession
import app.login.store.PrivacyStore
import app.startup.task.InitScheduler
import com.fenrozo.business.account.login.page.LoginActivity
import com.fenrozo.business.ad.VipCenterWebActivity
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.business.main.splash.SplashActivity
import com.ss.android.tutoring.R
import home.answer.UrlParamParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J1: the route interceptor the start-up graph installs sends a signed-out user to login first, then opens the VIP page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LegendApplication::class)
class PushRouteHelperTest {

    @Test
    fun theVipPageOpensLoginFirstAndItselfOnceSignedIn() {
        val app = RuntimeEnvironment.getApplication()
        // The native library dir is pointed at the cache dir, so start-up code that reads it gets
        // a folder that exists under Robolectric.
        app.applicationInfo.nativeLibraryDir = app.cacheDir.absolutePath
        // The scheduler is reset and consent cleared, so the splash shows the privacy dialog and
        // the whole graph runs inside this test.
        InitScheduler.reset()
        PrivacyStore.setPrivacyAgreed(false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.privacy_dialog_agree_button).performClick()
        // Idling the main looper runs the work posted by the agree click before the test waits up
        // to 30 s for the graph.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(InitScheduler.awaitIdle(30_000))
        assertTrue(InitScheduler.isFinished("init_smart_router_task"))
        // This start is drained from the queue so the next read on the application shadow is the
        // VIP route's.
        shadowOf(splash).nextStartedActivity // the splash's own route to login
        // Routes opened with the application context are recorded on the application shadow and
        // read in order with nextStartedActivity.
        val started = shadowOf(app)

        // signed out: the VIP page's route opens login (from push, intercepted) and waits
        assertTrue(RouteLauncher.openVipPage(app, 2, "home").open())
        val login = started.nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertTrue(login.getBooleanExtra("is_from_intercept", false))
        // Nothing else was started: the VIP page is held back until login ends.
        assertNull(started.nextStartedActivity)
        assertNotNull(UrlParamParser.pendingRequest)

        // the login page closes signed in: the waiting VIP page opens, once
        val page = Robolectric.buildActivity(LoginActivity::class.java, login).setup().get()
        // The session is written before the login page finishes, so the finish finds the user
        // signed in.
        LoginSession.getSp().putBoolean("is_login", true)
        LoginSession.getSp().putString("sessionkey", "session-1")
        try {
            page.finish()
            shadowOf(Looper.getMainLooper()).idle()
            val vip = started.nextStartedActivity
            assertEquals(VipCenterWebActivity::class.java.name, vip.component?.className)
            // The URL carries the group 2 and the page "home" passed to openVipPage.
            assertEquals("https://h5.app.example/solution/vip?group=2&fromPage=home", vip.getStringExtra("url"))
            assertNull(UrlParamParser.pendingRequest)

            // signed in: the route opens the page straight away
            RouteLauncher.openVipPage(app, 2, "mine").open()
            assertEquals(VipCenterWebActivity::class.java.name, started.nextStartedActivity.component?.className)
        } finally {
            // Clearing the session in finally keeps later tests from starting signed in, even when
            // an assertion fails.
            LoginSession.clearSession()
        }
    }
}
