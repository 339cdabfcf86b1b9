package app.base.device

/**
 * Keeps the ids last copied in; an empty id does not replace a known one.
 */
class DeviceIdManagerImpl : DeviceIdManager {
    @Volatile
    override var deviceId: String? = null
        private set

    @Volatile
    override var installId: String? = null
        private set

    @Volatile
    override var clientId: String? = null
        private set

    fun updateIds(deviceId: String?, installId: String?, clientId: String?) {
        if (!deviceId.isNullOrEmpty()) this.deviceId = deviceId
        if (!installId.isNullOrEmpty()) this.installId = installId
        if (!clientId.isNullOrEmpty()) this.clientId = clientId
    }
}
