// Stand-in for the performance monitor SDK (APM): keeps the configuration it is started with and
// logs it; it samples and uploads nothing.
package app.lib.monitor

import android.app.Application
import app.lib.monitor.config.MonitorConfig
import com.bytedance.common.utility.Logger

class MonitorManager private constructor() {

    @Volatile
    var config: MonitorConfig? = null
        private set

    fun init(application: Application, config: MonitorConfig) {
        this.config = config
        Logger.i("MonitorManager", "monitor started for ${application.packageName}: $config")
    }

    companion object {
        private val instance = MonitorManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
