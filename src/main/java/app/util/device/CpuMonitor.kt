package app.util.device

import android.os.Process
import android.os.SystemClock

/**
 * The process's CPU use in percent of all cores, measured from the moment it is enabled; null
 * while disabled or before any time has passed.
 */
object CpuMonitor {
    @Volatile
    private var startCpuMs = -1L
    @Volatile
    private var startWallMs = 0L

    @JvmStatic
    @Synchronized
    fun setEnabled(enabled: Boolean) {
        if (!enabled) {
            startCpuMs = -1L
        } else if (startCpuMs < 0) {
            startWallMs = SystemClock.elapsedRealtime()
            startCpuMs = Process.getElapsedCpuTime()
        }
    }

    @JvmStatic
    val cpuRate: Int?
        get() {
            val startCpu = startCpuMs
            if (startCpu < 0) return null
            val wall = SystemClock.elapsedRealtime() - startWallMs
            if (wall <= 0) return null
            val cpu = Process.getElapsedCpuTime() - startCpu
            val cores = Runtime.getRuntime().availableProcessors().coerceAtLeast(1)
            return (cpu * 100 / (wall * cores)).toInt()
        }
}
