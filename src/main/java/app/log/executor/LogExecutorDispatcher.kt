package app.log.executor

import kotlin.coroutines.CoroutineContext
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class LogExecutorDispatcher(val executor: Executor) : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        // Only RejectedExecutionException is handled here; any other exception from execute reaches
        // the caller.
        try {
            executor.execute(block)
        } catch (e: RejectedExecutionException) {
            // rejected blocks cancel their job and run on the IO dispatcher so the coroutine completes
            context.cancel(CancellationException("The task was rejected", e))
            Dispatchers.IO.dispatch(context, block)
        }
    }
}
