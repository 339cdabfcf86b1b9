package app.common.threads.factory

import android.os.Process
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Names each thread "<name>-<n>" and runs it at the given android.os.Process priority.
 */
class NamedThreadFactory(private val name: String, private val priority: Int) : ThreadFactory {
    private val count = AtomicInteger()

    override fun newThread(runnable: Runnable): Thread {
        return Thread({
            Process.setThreadPriority(priority)
            runnable.run()
        }, "$name-${count.incrementAndGet()}")
    }
}
