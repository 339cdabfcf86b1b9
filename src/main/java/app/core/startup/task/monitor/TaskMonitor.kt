package app.core.startup.task.monitor

import android.util.Log

/**
 * Reports start-up failures (to the log) and keeps the last ones.
 */
object TaskMonitor {
    @JvmField
    val reported: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    @JvmStatic
    fun tryCatchWithReport(e: Throwable, key: String) {
        reported.add(key)
        Log.e("TaskMonitor", key, e)
    }
}
