// Stand-in for the performance monitor SDK's configuration builder (InitMonitorSyncTask): keeps the
// values the app sets.
package app.lib.monitor.config

class MonitorConfigBuilder private constructor() {
    var cacheSize = 0
    var sampleRate = 0
    var reportInterval = 0L
    var enabled = false
    var delay = 0L
    var maxFileSize = 0L

    fun build() = MonitorConfig(cacheSize, sampleRate, reportInterval, enabled, delay, maxFileSize)

    companion object {
        @JvmStatic
        fun newBuilder() = MonitorConfigBuilder()
    }
}

data class MonitorConfig(
    val cacheSize: Int,
    val sampleRate: Int,
    val reportInterval: Long,
    val enabled: Boolean,
    val delay: Long,
    val maxFileSize: Long
)
