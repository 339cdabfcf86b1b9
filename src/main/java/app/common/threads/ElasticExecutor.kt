/*
 * A ThreadPoolExecutor whose core threads also time out after keepAliveTime, so an idle pool can
 * shrink to zero threads. When a task is rejected, for example because the queue is full and
 * maximumPoolSize threads are busy, the task is neither dropped nor thrown. It is handed to a new
 * cached thread pool instead.
 */
package app.common.threads

import java.util.concurrent.BlockingQueue
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ElasticExecutor(
    corePoolSize: Int,
    maximumPoolSize: Int,
    keepAliveTime: Long,
    unit: TimeUnit,
    workQueue: BlockingQueue<Runnable>,
    threadFactory: ThreadFactory
) : ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory) {

    init {
        rejectedExecutionHandler = FallbackRejectHandler
        allowCoreThreadTimeOut(true)
    }

    object FallbackRejectHandler : RejectedExecutionHandler {

        override fun rejectedExecution(runnable: Runnable?, executor: ThreadPoolExecutor?) {
            // Each rejection creates a fresh cached pool, and the task runs there outside this
            // executor's size limits. This also happens after shutdown, so the task still runs.
            Executors.newCachedThreadPool().execute(runnable)
        }
    }
}
