/*
 * Creates the security SDK with the app context and app ID, gives it the server device ID and
 * install ID, and registers three endpoint URLs under numeric keys. A device ID listener then
 * keeps those IDs current.
 */
package com.fenrozo.business.main.init

import app.common.threads.DeviceIdListener
import app.common.threads.DeviceIdManager
import app.base.BaseApplication
import app.log.AppConfig
import app.lib.startup.task.base.BaseTask
import com.ss.android.common.applog.AppLog
import com.ss.sys.ces.out.StcSDKFactory

class InitSecSdkTask : BaseTask() {
  override fun run() {
    val mSdk = StcSDKFactory.getSDK(
      (BaseApplication.instance.appContext as AppConfig).context,
      (BaseApplication.instance.appContext as AppConfig).getAppId(), 0
    )
    mSdk.setParams(AppLog.getServerDeviceId(), AppLog.getInstallId())
    // 0x401 = 1025, Xlog
    mSdk.setUrlInterface(1025, "https://xlog2.appservice.example")
    // 0x402 = 1026
    mSdk.setUrlInterface(1026, "https://sdfp.appservice.example")
    // 0x403 = 1027
    mSdk.setUrlInterface(1027, "https://owl.appservice.example")
    DeviceIdManager.addListener(SecSdkDeviceIdCallback())
  }

  /**
   * Pushes both IDs from AppLog again on each device ID change, ignoring the deviceId argument;
   * nothing happens if getInstance() returns null.
   */
  class SecSdkDeviceIdCallback : DeviceIdListener {
    override fun onDeviceIdChanged(deviceId: String) {
      StcSDKFactory.getInstance()?.setParams(AppLog.getServerDeviceId(), AppLog.getInstallId());
    }
  }
}
