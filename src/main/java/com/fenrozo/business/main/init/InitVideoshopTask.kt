package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.crash.VideoEngineMonitor
import app.device.util.DeviceUtils
import app.platform.launcher.core.task.StartupTask

class InitVideoshopTask : StartupTask() {
  override fun run() {
    // DeviceUtils.appContext is assigned before setupVideoEngine runs; keep this order.
    DeviceUtils.appContext = BaseApplication.instance
    VideoEngineMonitor.setupVideoEngine()
  }
}
