/*
 * Schedules runnables on one shared daemon thread, so delayed tasks run one at a time and never
 * keep the process alive.
 */
package app.core.kit.agent.common.thread.executor.delay

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Runs tasks after a delay on one background thread.
 */
object DelayedTaskRunner {
    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { r ->
        Thread(r, "delayed-task").apply { isDaemon = true }
    }

    @JvmStatic
    fun postDelayed(task: Runnable, delayMs: Long) {
        scheduler.schedule(task, delayMs, TimeUnit.MILLISECONDS)
    }
}
