/*
 * Starts MonitorHelper's monitor with the device id. In the main process it uses the AppConfig
 * device id when that is non-null and non-empty. Otherwise it registers a MonitorInitCallback with
 * DeviceIdManager so the monitor starts later. Other processes start the monitor at once with an
 * empty id.
 */
package com.fenrozo.business.main.init

import app.common.threads.DeviceIdManager
import app.base.BaseApplication
import app.log.AppConfig
import app.crash.MonitorHelper
import app.crash.MonitorInitCallback
import common.process.ProcessUtils
import app.lib.startup.task.base.BaseTask

class InitMonitorAsyncTask : BaseTask() {
    override fun run() {
        val monitorHelper = MonitorHelper
        val context = BaseApplication.instance
        if (ProcessUtils.isMainProcess(context)) {
            var str: String? = (BaseApplication.instance.appContext as AppConfig).getDeviceId()

            if (str != null) {
                // An empty id is turned into null, so it falls through to the listener path just
                // like a missing id.
                if (str.isEmpty()) {
                    str = null
                }
                if (str != null) {
                    MonitorHelper.initMonitor(str, true)
                    return
                }
            }
            // No device id yet: start the monitor once it arrives
            val monitorInitCallback = MonitorInitCallback(context, true)
            DeviceIdManager.addListener(monitorInitCallback)
        } else {
            monitorHelper.initMonitor("", true)
        }
    }
}
