package app.base.monitor.trace.launch

import android.os.SystemClock

/**
 * The cold launch being traced: set when the application starts in a new process, read when the
 * main screen first shows to report how long the launch took.
 */
object LaunchTracer {

    /**
     * How this launch began; null until the application has started.
     */
    class LaunchInfo(val processStartTime: Long, val type: String) {
        override fun toString(): String = "{\"type\":\"$type\",\"start\":$processStartTime}"
    }

    @JvmStatic
    @Volatile
    var launchInfo: LaunchInfo? = null

    /**
     * The application's start in a new process: a cold launch (only the first call counts).
     */
    @JvmStatic
    fun onColdStart() {
        if (launchInfo == null) {
            launchInfo = LaunchInfo(SystemClock.elapsedRealtime(), "cold")
        }
    }
}
