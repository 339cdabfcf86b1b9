package app.crash

import org.robolectric.RuntimeEnvironment
import app.lib.crash.CrashType
import app.lib.crash.NpthInitializer
import app.lib.crash.config.NpthConfig
import com.bytedance.common.utility.Logger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrashReporterTest {

    private val errors = mutableListOf<Pair<String, String>>()
    private val previous = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun restore() {
        Thread.setDefaultUncaughtExceptionHandler(previous)
        Logger.registerLogHandler(Logger.c())
    }

    @Test
    fun uncaughtJavaCrashIsReportedUnderItsKind() {
        Logger.registerLogHandler(object : Logger.c() {
            override fun f(tag: String, msg: String) {
                errors.add(tag to msg)
            }
        })
        // as the start-up crash task does: the crash SDK, then the app's reporter for every kind
        NpthInitializer.init(RuntimeEnvironment.getApplication(), null, true, true, true)
        val reporter = CrashReporter()
        NpthConfig.registerCrashCallback(reporter, CrashType.ALL)

        val worker = Thread({ throw IllegalStateException("boom") }, "worker-1")
        worker.start()
        worker.join()

        val crash = errors.single { it.first == "java_crash" }
        assertTrue(crash.second.contains("IllegalStateException: boom"))
        assertTrue(crash.second.endsWith("worker-1"))

        // the other kinds go under their own tags
        reporter.onCrash(CrashType.ANR, "anr trace ", Thread.currentThread())
        assertEquals("anr_crash", errors.last().first)
        NpthConfig.unregisterCrashCallback(reporter)
    }
}
