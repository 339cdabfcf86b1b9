package app.startup.task.monitor.trace

import app.startup.task.log.TaskLog
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps how long each start-up step took (ms), and logs it.
 */
object TraceHelper {
    @JvmField
    val costs: MutableMap<String, Long> = ConcurrentHashMap()

    @JvmStatic
    fun trace(name: String, cost: Long, mainThreadOnly: Boolean) {
        costs[name] = cost
        TaskLog.logger.log("TraceHelper", "$name cost ${cost}ms")
    }
}
