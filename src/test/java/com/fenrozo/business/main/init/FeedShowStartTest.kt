/*
 * Drives one signed-in start, with a role already chosen, from the launcher splash through the
 * privacy consent to the main screen, and then checks the update prompt. Before the splash is
 * built, the test seeds the back end's update record, makes TaskDispatcher run tasks inline
 * through DirectExecutor, resets InitScheduler and withholds consent. The splash therefore shows
 * the privacy dialog, and the test accepts it. Once the scheduler is idle, the activity the splash
 * started is built as MainActivity, and task state, the video engine and the latest dialog are
 * checked in that order.
 */
package com.fenrozo.business.main.init

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.core.startup.task.TaskDispatcher
import app.core.startup.task.monitor.TaskMonitor
import app.dialog.forceupdate.ForceUpdateDialog
import app.login.store.LoginSession
import app.login.store.PrivacyStore
import app.startup.task.InitScheduler
import app.video.VideoEngineManager
import backend.BackendServer
import backend.BackendTestBase
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.business.main.MainActivity
import com.fenrozo.business.main.splash.SplashActivity
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.TimeUnit

/** The feed-show stage of the start (after the splash): its update check (A9) prompts for a new version. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LegendApplication::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FeedShowStartTest : BackendTestBase() {

    @Test
    fun aNewVersionOnTheBackEndIsOfferedOnTheMainScreenAfterTheStart() {
        // The server has to be up before the store is seeded. A force value of "0" is what the
        // later check for a visible cancel button expects.
        val backend = BackendServer.start()
        backend.store.set("update.download_url", "https://download.example/tutoring.apk")
        backend.store.set("update.force", "0")
        // Each task given to this executor runs at once on the submitting thread, so
        // InitScheduler.awaitIdle does not have to wait on pool threads.
        TaskDispatcher.executor = DirectExecutor()
        InitScheduler.reset()
        // With consent withheld, the splash shows the privacy dialog. Without that dialog,
        // getLatestDialog at the click below would be null and the test would throw.
        PrivacyStore.setPrivacyAgreed(false)
        // A login flag, a session key and a chosen role are set together, so the splash routes to
        // MainActivity instead of the login page.
        LoginSession.getSp().putBoolean("is_login", true)
        LoginSession.getSp().putString("sessionkey", "session-1")
        LoginSession.setRoleChosen(true)
        val app = RuntimeEnvironment.getApplication()
        // Android would give the app a native-library folder, and this gives it one. The cache
        // folder exists, so any loader that reads this path finds a real directory.
        app.applicationInfo.nativeLibraryDir = app.cacheDir.absolutePath

        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.privacy_dialog_agree_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // If the start-up graph has not gone idle within the timeout, awaitIdle returns false and
        // the test stops here.
        assertTrue(InitScheduler.awaitIdle(10_000))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        Robolectric.buildActivity(MainActivity::class.java, next).setup()

        // the feed-show tasks ran, none failed: the video engine is set up with its preload switch
        assertTrue(TaskDispatcher.started)
        // Comparing against an empty list, rather than asserting emptiness, puts the names of any
        // reported "Init" tasks into the failure message.
        assertEquals(emptyList<String>(), TaskMonitor.reported.filter { it.startsWith("Init") })
        assertTrue(VideoEngineManager.isEnabled())
        // once the device registration answers, the update check asks the back end and prompts
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? ForceUpdateDialog }
        assertNotNull("the update prompt shows", dialog)
        // The update check must be the most recent request the back end saw, so no other call may
        // follow it before the prompt appears.
        assertEquals("/check_version/v6/", backend.calls.last().path)
        // not a forced update: it can be put off
        val cancel = dialog!!.findViewById<TextView>(R.id.tv_cancel)
        assertEquals(View.VISIBLE, cancel.visibility)
        cancel.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!dialog.isShowing)
        // Clearing the session keeps later tests in the same process from starting signed in.
        LoginSession.clearSession()
    }

    /**
     * Every submitted command runs synchronously in execute. Shutdown calls do nothing, the
     * executor never reports itself shut down or terminated, and awaitTermination returns true at
     * once.
     */
    private class DirectExecutor : AbstractExecutorService() {
        override fun execute(command: Runnable) = command.run()
        override fun shutdown() = Unit
        override fun shutdownNow(): MutableList<Runnable> = mutableListOf()
        override fun isShutdown() = false
        override fun isTerminated() = false
        override fun awaitTermination(timeout: Long, unit: TimeUnit) = true
    }
}
