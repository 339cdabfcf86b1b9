package account.avatar

import account.login.helper.LoginHelper
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.login.store.LoginSession
import app.login.store.PrivacyStore
import app.service.locator.ServiceLocator
import app.solution.teacher.GradeRepository
import app.solution.teacher.TeacherRepository
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import app.startup.task.InitScheduler
import backend.BackendServer
import com.facebook.drawee.backends.pipeline.Fresco
import com.fenrozo.business.main.MainActivity
import com.fenrozo.business.main.splash.SplashActivity
import com.fenrozo.business.main.tab.BottomTabLayout
import com.google.gson.JsonObject
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The way to the Me tab from the app's start, for the account pages' tests. */
object MeTabStart {

    /** The activities a test started, closed after it as Android would on leaving them. */
    private val started = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    fun <A : android.app.Activity> start(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent).also { started.add(it) }.setup().get()

    /** Closes what the test left open (their event subscriptions go with them) and stops the back end. */
    fun close(backend: BackendServer) {
        started.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        started.clear()
        backend.store.clear()
        BackendServer.stop()
    }

    fun freshStart(): BackendServer {
        val backend = BackendServer.start()
        InitScheduler.reset()
        PrivacyStore.setPrivacyAgreed(false)
        LoginSession.clearSession()
        // a new process: no user or teacher cached from an earlier test (the stand-in's ids start again)
        GradeRepository.clearCache()
        TeacherRepository.cachedTeacher = null
        TeacherRepository.cachedUserId = null
        // the image pipeline, which the start-up graph's InitFrescoTask sets up
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.nativeLibraryDir = app.cacheDir.absolutePath
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app)
        // as on a device, the files directory lies in the app's data directory (the file managers start only then)
        app.applicationInfo.dataDir = app.filesDir.parent
        return backend
    }

    /** Runs the main looper until the condition holds: the back end answers on background threads. */
    fun <T> waitFor(timeoutMs: Long = 30_000, block: () -> T?): T? {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            block()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun launch(): SplashActivity =
        start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))

    /**
     * The first run: consent, then a sign-in with a code as a user whom the back end knows with
     * [role] (their role chosen); the next start routes to the main screen, where the Me tab is
     * opened.
     */
    fun open(backend: BackendServer, mobile: String, role: Int): Pair<MainActivity, PersonalEntryFragment> {
        backend.store.add("users", JsonObject().apply {
            addProperty("user_id", backend.store.nextId())
            addProperty("mobile", mobile)
            addProperty("nick_name", "Asha")
            addProperty("role", role)
        })
        launch()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.privacy_dialog_agree_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val done = object : LoginHelper.VerifyCallback {
            override fun onStart() {}
            override fun onFinish() {}
            override fun onSuccess() {}
            override fun onCodeSent() {}
            override fun onError(result: Int?, error: String?) {}
        }
        // the login service, which the start-up graph sets up once the device id is known
        ServiceLocator.getService(ILoginService::class.java).init(RuntimeEnvironment.getApplication())
        // set up signed out, it tells the passport so (a logout, which ends the server's session): let it land first
        if (waitFor(3_000) { backend.calls.toTypedArray().firstOrNull { it.path == "/passport/user/user_logout/" } } != null) {
            waitFor(1_000) { null }
        }
        LoginHelper.instance.sendSmsCode(mobile, done)
        val code = waitFor { backend.store.get("sms_code:$mobile") }!!
        LoginHelper.instance.loginWithSmsCode(mobile, code, done)
        val signedIn = waitFor { LoginSession.getUserId().takeIf { it != 0L } }
        assertNotNull("signed in", signedIn)
        // the profile (with the role) loads after the sign-in
        assertNotNull("profile loaded", waitFor { GradeRepository.currentUser.takeIf { it.role == role } })
        LoginSession.setRoleChosen(true)

        val splash = launch()
        val toMain = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component?.className)
        val main = start(MainActivity::class.java, toMain)
        shadowOf(Looper.getMainLooper()).idle()

        main.findViewById<BottomTabLayout>(R.id.tab_layout).getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val me = main.supportFragmentManager.fragments.filterIsInstance<PersonalEntryFragment>().single()
        assertTrue(me.isAdded && !me.isHidden)
        // the way here (the first start's login page) is behind us
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        return main to me
    }

    /** Taps the Me tab's [row] and starts the page it asks Android to open, which must be a [page]. */
    fun <A : android.app.Activity> openRow(me: PersonalEntryFragment, row: Int, page: Class<A>): A {
        me.requireView().findViewById<android.view.View>(row).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(page.name, opened.component?.className)
        val started = start(page, opened)
        shadowOf(Looper.getMainLooper()).idle()
        return started
    }
}
