package app.common.threads.listener

import app.common.threads.DeviceIdListener

/**
 * Runs the given work once the server has handed out the device id.
 */
class RunnableDeviceIdListener(private val runnable: Runnable) : DeviceIdListener {
    override fun onDeviceIdChanged(deviceId: String) {
        runnable.run()
    }
}
