package app.log.executor

import kotlin.coroutines.CoroutineContext
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import t.a.w

class LogExecutorDispatcher(val executor: Executor) : w() {
    override fun a(context: CoroutineContext, block: Runnable) {
        // Only RejectedExecutionException is swallowed; any other exception from execute reaches
        // the caller.
        try {
            executor.execute(block)
        } catch (e: RejectedExecutionException) {
            // rejected blocks are dropped
        }
    }
}
