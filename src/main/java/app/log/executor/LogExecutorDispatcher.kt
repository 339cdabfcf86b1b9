package app.log.executor

import kotlin.coroutines.CoroutineContext
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import kotlinx.coroutines.CoroutineDispatcher

class LogExecutorDispatcher(val executor: Executor) : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        // Only RejectedExecutionException is swallowed; any other exception from execute reaches
        // the caller.
        try {
            executor.execute(block)
        } catch (e: RejectedExecutionException) {
            // rejected blocks are dropped
        }
    }
}
