/*
 * Defers toggle setup until the device ID changes: the registered callback then calls
 * ToggleManager.init() and, if toggles are still not initialized, runs a ToggleTask on the IO
 * executor.
 */
package com.fenrozo.business.main.init

import app.common.threads.DeviceIdListener
import app.common.threads.DeviceIdManager
import app.lib.startup.task.base.BaseTask
import app.platform.settings.toggle.core.ToggleManager
import app.core.framework.common.settings.ToggleTask

class InitSettingTask : BaseTask() {

  override fun run() {
    DeviceIdManager.addListener(SettingDeviceIdCallback())
  }

  class SettingDeviceIdCallback : DeviceIdListener {
    override fun onDeviceIdChanged(deviceId: String) {
      ToggleManager.init()
      if (!ToggleManager.toggleInitialized) {
        ToggleManager.executors.io.executor.execute(ToggleTask(false))
      }
    }
  }
}
