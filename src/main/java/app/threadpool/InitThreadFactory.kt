/*
 * Names each created thread with a counter that starts at 1.
 */
package app.threadpool

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class InitThreadFactory : ThreadFactory {
    val threadNumber = AtomicInteger(1)
    override fun newThread(runnable: Runnable): Thread {
        // Atomic getAndIncrement keeps numbers distinct across concurrent calls.
        return Thread(runnable,"AA InitThread#${threadNumber.getAndIncrement()}")
    }
}
