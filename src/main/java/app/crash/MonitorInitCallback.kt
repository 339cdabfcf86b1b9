/*
 * Waits for a non-empty device ID, then starts monitoring with it and unregisters itself, so later
 * ID changes no longer reach it.
 */
package app.crash

import android.content.Context
import app.common.threads.DeviceIdListener
import app.common.threads.DeviceIdManager

class MonitorInitCallback(val context: Context, val inDebug: Boolean) : DeviceIdListener{
    override fun onDeviceIdChanged(deviceId: String) {
        // 只有当device id非空的时候才做初始化
        if (deviceId.isEmpty()) return
        MonitorHelper.initMonitor(deviceId, inDebug)
        DeviceIdManager.removeListener(this)
    }
}
