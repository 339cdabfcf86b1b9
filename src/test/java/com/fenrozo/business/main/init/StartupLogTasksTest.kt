/*
 * Checks that accepting the privacy consent lets the start-up graph finish its log, trace and
 * monitor tasks without any of them being reported. After that it checks the monitor's start
 * configuration and shows that a line logged through Logger reaches a ".hot" file under
 * files/ALOG. The steps must run in order: native folder, scheduler reset and consent withheld,
 * then the splash, the agree click, a main-looper idle and the wait for the graph.
 */
package com.fenrozo.business.main.init

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.core.startup.task.monitor.TaskMonitor
import app.log.core.AppRoot
import app.login.store.PrivacyStore
import app.startup.task.InitScheduler
import backend.waitFor
import com.bytedance.apm.internal.ApmDelegate
import com.bytedance.common.utility.Logger
import com.ss.android.common.applog.AppLog
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.business.main.splash.SplashActivity
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The start-up graph's log, trace and monitor tasks (J2): after consent the monitor starts and the app's log lines go to its log file. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LegendApplication::class)
class StartupLogTasksTest {

    @Test
    fun afterConsentTheAppsLogLinesAreWrittenToItsLogFile() {
        val app = RuntimeEnvironment.getApplication()
        // The native-library folder is pointed at the existing cache folder before any start-up
        // task can read it.
        app.applicationInfo.nativeLibraryDir = app.cacheDir.absolutePath
        // The reset matters because another test in the same process may already have run the
        // graph. Without it, isFinished could pass without this start doing anything.
        InitScheduler.reset()
        PrivacyStore.setPrivacyAgreed(false)
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.privacy_dialog_agree_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(InitScheduler.awaitIdle(10_000))
        // Each task must be finished and must not appear in TaskMonitor.reported. The task name is
        // the failure message, so a failure says which task was reported.
        for (task in listOf("init_alog_task", "init_event_trace_task", "init_monitor_async_task")) {
            assertTrue(InitScheduler.isFinished(task))
            assertFalse(task, task in TaskMonitor.reported)
        }
        // the monitor is started (once the device id is known) with the app's ids
        waitFor { ApmDelegate.getInstance().startConfig != null }
        // The start configuration is set asynchronously, which is why the header is read only
        // after the wait above sees it as non-null.
        val header = ApmDelegate.getInstance().startConfig.header
        // The app id is compared as a string, because the header holds it under "aid" as text.
        assertEquals(AppLog.getAppId().toString(), header.getString("aid"))
        assertTrue(header.getString("device_id").isNotEmpty())

        // the log folder is the app's files/ALOG, its file the writer's "<start>_<pid>.hot"
        val dir = File(app.filesDir, "ALOG")
        // The expected text further down is this tag and message joined by ": ".
        Logger.i("StartupLogTasksTest", "a line for the log file")
        // The flush pushes buffered lines to disk. Without it, the polled files might never
        // contain the line.
        AppRoot.flush()
        waitFor {
            // listFiles returns null while the folder does not exist yet, and orEmpty turns that
            // case into an empty array so the polling carries on.
            dir.listFiles { f -> f.name.endsWith(".hot") }.orEmpty()
                .any { it.readText().contains("StartupLogTasksTest: a line for the log file") }
        }
    }
}
