package app.crash

import android.content.pm.ApplicationInfo
import app.core.startup.task.monitor.TaskMonitor
import app.lib.crash.CrashType
import app.lib.plugin.core.PluginCore
import app.lib.plugin.core.hook.ExceptionHooks
import app.startup.task.InitScheduler
import com.bytedance.common.utility.Logger
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.business.main.splash.AppStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Crash reporting (J2): the start-up graph starts the hook core and the crash SDK with the app's reporter, which reports a
 * crash under its kind; the SDK writes the report and its CrashReportTask and MultipartUploader send it to the collector.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LegendApplication::class)
class CrashReporterTest {

    private val errors = java.util.Collections.synchronizedList(mutableListOf<Pair<String, String>>())
    private val previous = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun restore() {
        Thread.setDefaultUncaughtExceptionHandler(previous)
        Logger.registerLogHandler(Logger.c())
    }

    @Test
    fun aCrashAfterTheStartIsReportedByTheStartedCrashReporterAndUploaded() {
        val backend = AppStart.fresh()
        // a release build: the crash task sets up crash reporting only there
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.flags = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        AppStart.toLogin()
        assertTrue(InitScheduler.awaitIdle(10_000))
        for (task in listOf("init_godzilla_task", "init_npth_task")) {
            assertTrue(task, InitScheduler.isFinished(task))
            assertFalse(task, task in TaskMonitor.reported)
        }
        // the hook core runs the app's plugins, with the crash SDK's exception hook on
        val core = PluginCore.instance!!
        assertTrue(core.plugins.any { it.name == "CookieManagerPlugin" })
        assertTrue(core.isEnabled(ExceptionHooks.REGISTER_EXCEPTION))

        Logger.registerLogHandler(object : Logger.c() {
            override fun f(tag: String, msg: String) {
                errors.add(tag to msg)
            }
        })
        val worker = Thread({ throw IllegalStateException("boom") }, "worker-1")
        worker.start()
        worker.join()

        val crash = errors.first { it.first == "java_crash" }
        assertTrue(crash.second.contains("IllegalStateException: boom"))
        assertTrue(crash.second.endsWith("worker-1"))

        // the report reaches the back end's crash collector, and the SDK's folder no longer holds it
        val waiting = java.io.File(app.filesDir, "npth/crash")
        val deadline = System.currentTimeMillis() + 20_000
        while ((backend.store.list("crashes").none { it.get("thread").asString == "worker-1" } || !waiting.list().isNullOrEmpty())
            && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val report = backend.store.list("crashes").single { it.get("thread").asString == "worker-1" }
        assertEquals("JAVA", report.get("crash_type").asString)
        assertTrue(report.get("data").asString.contains("IllegalStateException: boom"))
        assertTrue(waiting.list().isNullOrEmpty())

        // the other kinds go under their own tags
        CrashReporter().onCrash(CrashType.ANR, "anr trace ", Thread.currentThread())
        assertEquals("anr_crash", errors.last().first)
    }
}
