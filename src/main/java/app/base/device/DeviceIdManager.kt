package app.base.device

/**
 * The ids the analytics service gave this device: server device id, install id and client id.
 * MainActivity copies them in from AppLog when it starts.
 */
interface DeviceIdManager {
    val deviceId: String?
    val installId: String?
    val clientId: String?

    companion object {
        private val instance: DeviceIdManager = DeviceIdManagerImpl()

        @JvmStatic
        fun getInstance(): DeviceIdManager = instance
    }
}
