/*
 * Bundles thread-pool settings into read-only properties alongside one mutable executor slot.
 */
package app.threadpool

import android.content.Context

import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor

class ExecutorConfig(
    val enabled: Boolean,
    context: Context,
    val matchType: MatchType,
    val threadPool: ThreadPoolExecutor,
    val threadFactory: ThreadFactory,
    val maxThreads: Int,
    val daemon: Boolean,
    val threadName: String,
    val priority: Int,
    val allowCoreTimeout: Boolean
) {

    /**
     * Starts null and nothing in this class sets it, so readers must handle null.
     */
    var executor: ThreadPoolExecutor? = null

}
