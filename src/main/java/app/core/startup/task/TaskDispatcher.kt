package app.core.startup.task

import android.os.Handler
import android.os.Looper
import app.core.startup.task.monitor.TaskMonitor
import lib.core.startup.task.FeedTaskCollector
import lib.core.startup.task.TaskCollector
import lib.core.startup.task.model.TaskEntry
import lib.core.startup.task.model.TaskInfo
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs the feed-show tasks (and the delayed ones) once the splash has shown: main-thread tasks are
 * posted to the main looper, the others run on a background thread, each in its order. Runs once
 * per process. The collectors are found by name (the generated classes of the task modules).
 */
object TaskDispatcher {

    private const val FEED_SHOW_COLLECTOR = "com.bytedance.lego.init.generate.FeedShowTaskCollector__main"
    private const val DELAY_COLLECTOR = "com.bytedance.lego.init.generate.DelayTaskCollector__main"

    @Volatile
    var started = false
        private set

    /**
     * The executor of the background tasks; tests may swap it for a direct one.
     */
    @JvmStatic
    var executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "feed-show-task").apply { isDaemon = true }
    }

    @JvmStatic
    @Synchronized
    fun start() {
        if (started || !StartupConfig.config.enabled) return
        started = true
        val entries = ArrayList<TaskEntry>()
        (newCollector(FEED_SHOW_COLLECTOR) as? FeedTaskCollector)?.collectTasks(entries)
        entries.sortBy { it.order }
        val main = Handler(Looper.getMainLooper())
        for (entry in entries) {
            val job = Runnable { runTask(entry.name, entry.task) }
            if (entry.mainThread) main.post(job) else executor.execute(job)
        }
        val delayed = ArrayList<TaskInfo>()
        (newCollector(DELAY_COLLECTOR) as? TaskCollector)?.collectTasks(delayed)
        for (info in delayed) {
            executor.execute { runTask(info.name, info.task) }
        }
    }

    private fun runTask(name: String, task: Runnable) {
        try {
            task.run()
        } catch (e: Throwable) {
            TaskMonitor.tryCatchWithReport(e, name)
        }
    }

    private fun newCollector(className: String): Any? = try {
        Class.forName(className).getDeclaredConstructor().newInstance()
    } catch (e: Throwable) {
        // a collector whose tasks are not all in the build yet
        TaskMonitor.tryCatchWithReport(e, className)
        null
    }
}
