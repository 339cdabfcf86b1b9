/*
 * Checks how path strings are routed: a known path resolves to its activity class with its query
 * parameters as string extras, and a path with no screen or an absent class starts nothing. Once
 * start-up has installed the route interceptor, the VIP page first sends a signed-out user to
 * LoginActivity, then opens when that page finishes with a session stored.
 */
package app.router

import android.app.Activity
import android.os.Looper
import app.dorveria.RouteLauncher
import app.login.store.LoginSession
import com.fenrozo.business.account.login.page.LoginActivity
import app.startup.task.InitScheduler
import backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouterTest {

    @Test
    fun routeAimsAtTheTableActivityAndCarriesQueryExtras() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Each query parameter becomes a string extra, so item_id arrives as the text 42.
        val builder = Router.buildRoute(activity, "//solution/detail?item_id=42&from=push")
        assertEquals("com.fenrozo.business.solution.view.SolutionDetailActivity", builder.intent.component?.className)
        assertEquals("42", builder.intent.getStringExtra("item_id"))
        assertEquals("push", builder.intent.getStringExtra("from"))
    }

    @Test
    fun routeOpensItsScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(Router.route(activity, "//home/launcher").open())
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.fenrozo.business.main.splash.SplashActivity", started.component?.className)
    }

    @Test
    fun routeWithoutScreenOpensNothing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val unknown = Router.route(activity, "//msg_center/msg_detail")
        assertNull(unknown.buildIntent())
        assertFalse(unknown.open())
        // a known route whose activity class is not in the app does not open either
        RouteTable.routes["//test/absent"] = "com.example.NotThere"
        // The path resolves, but its class cannot be loaded, so start() returns false and no
        // activity starts.
        assertFalse(Router.build(activity, "//test/absent").start())
        assertNull(shadowOf(activity).nextStartedActivity)
        // RouteTable.routes is a shared mutable map, so the test entry is taken out again.
        RouteTable.routes.remove("//test/absent")
    }

    @Test
    fun vipPageAsksASignedOutUserToSignInAndOpensAfterwards() {
        // the application's start-up graph (InitSmartRouterTask installs the route interceptor)
        val backend = BackendServer.start()
        InitScheduler.reach("APP_SUPER2ONCREATEEND_END")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // open() returns true although the login page, not the VIP page, is what starts.
        assertTrue(RouteLauncher.openVipPage(activity, 2, "home").open())
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertTrue(login.getBooleanExtra("is_from_intercept", false))
        // Only the login page has started so far; the VIP page waits for sign-in.
        assertNull(shadowOf(app).nextStartedActivity)

        // signed in, the login page closes: the VIP page the user asked for opens
        LoginSession.getSp().putBoolean("is_login", true)
        LoginSession.getSp().putString("sessionkey", "session-1")
        Robolectric.buildActivity(LoginActivity::class.java, login).setup().get().finish()
        // Idling the main looper lets anything queued by finishing the login page run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        val vip = shadowOf(app).nextStartedActivity
        assertEquals("com.fenrozo.business.ad.VipCenterWebActivity", vip.component?.className)
        assertEquals("home", vip.getStringExtra("from_page"))
        // Signing out, emptying the store and stopping the server leave later tests signed out
        // with no server running.
        LoginSession.clearSession()
        backend.store.clear()
        BackendServer.stop()
    }
}
