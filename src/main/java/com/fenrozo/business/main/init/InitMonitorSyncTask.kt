/*
 * Initializes MonitorManager with fixed values: cacheSize 1000, sampleRate 1, reportInterval
 * 30000, delay 1000, maxFileSize 20000000 (about 20 MB), and monitoring enabled.
 */
package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.lib.monitor.MonitorManager
import app.lib.monitor.config.MonitorConfigBuilder
import app.lib.startup.task.base.BaseTask

class InitMonitorSyncTask : BaseTask() {
    override fun run() {
        val application = BaseApplication.instance
        val builder = MonitorConfigBuilder.newBuilder()
        builder.cacheSize = 1000
        builder.sampleRate = 1
        builder.reportInterval = 30000L
        builder.enabled = true
        builder.delay = 1000L
        builder.maxFileSize = 20000000L
        val config = builder.build()
        MonitorManager.getInstance().init(application, config)
    }
}
