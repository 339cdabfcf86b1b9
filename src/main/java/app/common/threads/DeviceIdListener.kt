/*
 * Callback contract for receiving a new server device ID.
 */
package app.common.threads

interface DeviceIdListener {
    fun onDeviceIdChanged(deviceId: String)
}
