// Stand-in for the thread-pool library's task submitter: a cached and a fixed pool (the start-up
// task swaps both for the app's own executors) and submitRunnable, which runs a task on the cached one.
package app.lib.thread.pool.submit

import app.common.threads.factory.NamedThreadFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

object TaskSubmitter {
    @JvmField
    var CACHED_EXECUTOR: ExecutorService = Executors.newCachedThreadPool(NamedThreadFactory("submitter-cached", 0))

    @JvmField
    var FIXED_EXECUTOR: ExecutorService = Executors.newFixedThreadPool(4, NamedThreadFactory("submitter-fixed", 0))

    @JvmStatic
    fun submitRunnable(task: Runnable): Future<*> = CACHED_EXECUTOR.submit(task)
}
