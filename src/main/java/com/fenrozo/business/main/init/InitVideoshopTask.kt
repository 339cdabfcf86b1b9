/*
 * Sets the application as the device utility's context, then sets up the video engine monitor.
 */
package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.crash.VideoEngineMonitor
import app.device.util.DeviceUtils
import app.lib.startup.task.base.BaseTask

class InitVideoshopTask : BaseTask() {
  override fun run() {
    DeviceUtils.appContext = BaseApplication.instance
    VideoEngineMonitor.setupVideoEngine()
  }
}
