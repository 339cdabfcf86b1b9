/*
 * Lazily builds the app's shared thread pools, wraps several of them as RxJava Schedulers and
 * coroutine dispatchers, and posts work to the main thread through the application's main Handler.
 * Each pool is created on first access, either of its own property or of a Scheduler or dispatcher
 * derived from it, so the derived objects share threads and queue with their pool. All pool sizes
 * derive from the CPU count through maxPoolSize.
 */
package app.common.threads

import android.os.Handler
import android.os.Looper
import android.os.Process
import app.base.BaseApplication
import app.common.threads.factory.NamedThreadFactory
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object AppExecutors {
    private val cpuCount = Runtime.getRuntime().availableProcessors()
    /**
     * Never below 8: a 4-core device gives 8 and a 12-core device gives 12.
     */
    private val maxPoolSize = if (cpuCount < 8) 8 else cpuCount
    private val mainHandler: Handler by lazy {
        BaseApplication.mainHandler
    }
    /**
     * Core and maximum sizes are both maxPoolSize * 2, for example 16 on a 4-core device, with an
     * unbounded queue and a 30 ms keep-alive.
     */
    val io: ThreadPoolExecutor by lazy {
        ElasticExecutor(
            maxPoolSize * 2,
            maxPoolSize * 2,
            30,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue<Runnable>(),
            NamedThreadFactory("thread-io", 0)
        )
    }
    val ioScheduler: Scheduler by lazy {
        Schedulers.from(io)
    }
    val ioDispatcher: ExecutorCoroutineDispatcher by lazy {
        io.asCoroutineDispatcher()
    }
    val network: ThreadPoolExecutor by lazy {
        ElasticExecutor(
            maxPoolSize * 2,
            maxPoolSize * 2,
            30,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue<Runnable>(),
            NamedThreadFactory("thread-io", 0)
        )
    }
    val networkScheduler: Scheduler by lazy {
        Schedulers.from(network)
    }
    /**
     * Core size is maxPoolSize + 1 and maximum is maxPoolSize * 2, so a 4-core device gets 9 and
     * 16.
     */
    val async: ThreadPoolExecutor by lazy {
        ElasticExecutor(
            maxPoolSize + 1,
            maxPoolSize * 2,
            30,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue<Runnable>(),
            NamedThreadFactory("thread-async", 2)
        )
    }
    val asyncScheduler: Scheduler by lazy {
        Schedulers.from(async)
    }
    val asyncDispatcher: ExecutorCoroutineDispatcher by lazy {
        async.asCoroutineDispatcher()
    }
    val background: ThreadPoolExecutor by lazy {
        ElasticExecutor(
            maxPoolSize + 1,
            maxPoolSize * 2,
            30,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue<Runnable>(),
            NamedThreadFactory("thread-background", Process.THREAD_PRIORITY_BACKGROUND)
        )
    }
    val backgroundScheduler: Scheduler by lazy {
        Schedulers.from(background)
    }
    val backgroundDispather: ExecutorCoroutineDispatcher by lazy {
        background.asCoroutineDispatcher()
    }
    /**
     * One thread and an unbounded queue, so tasks run one at a time in submission order.
     */
    val single: ThreadPoolExecutor by lazy {
        ThreadPoolExecutor(
            1,
            1,
            0,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue<Runnable>(),
            NamedThreadFactory("thread-single", 0)
        )
    }
    val singleScheduler: Scheduler by lazy {
        Schedulers.from(single)
    }
    val singleDispatcher: ExecutorCoroutineDispatcher by lazy {
        single.asCoroutineDispatcher()
    }
    /**
     * Three threads, shared by everything scheduled through this service.
     */
    val scheduled: ScheduledExecutorService by lazy {
        Executors.newScheduledThreadPool(3, NamedThreadFactory("thread-scheduled", 0))
    }
    /**
     * Builds its own one-thread scheduled pool, separate from scheduled and reachable only through
     * this Scheduler.
     */
    val singlescheduledScheduler: Scheduler by lazy {
        Schedulers.from(
            Executors.newScheduledThreadPool(
                1,
                NamedThreadFactory("thread-single-scheduled", 0)
            )
        )
    }

    /**
     * On the main thread the runnable runs before this returns; from any other thread it is queued
     * on the main Handler and runs later.
     */
    fun runOnMainThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    /**
     * Always posts, even from the main thread, so the runnable never runs inline.
     */
    fun postOnMainDelayed(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }
}
