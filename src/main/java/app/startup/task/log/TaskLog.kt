/*
 * Routes the start-up scheduler's log lines through one swappable logger.
 */
package app.startup.task.log

import android.util.Log

/**
 * Log of the start-up scheduler.
 */
object TaskLog {

    interface TaskLogger {
        fun log(tag: String, msg: String)
    }

    /**
     * Replaceable; the default writes to Android's debug log, and an empty tag becomes InitTask.
     */
    @JvmField
    var logger: TaskLogger = object : TaskLogger {
        override fun log(tag: String, msg: String) {
            Log.d(if (tag.isEmpty()) "InitTask" else tag, msg)
        }
    }
}
