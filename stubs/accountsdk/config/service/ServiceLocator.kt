// Stand-in for the account SDK's own service registry (interface -> instance).
package accountsdk.config.service

object ServiceLocator {
    private val services = HashMap<Class<*>, Any>()

    @JvmStatic
    fun <T : Any> register(cls: Class<T>, service: T) {
        synchronized(services) { services[cls] = service }
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> get(cls: Class<T>): T? = synchronized(services) { services[cls] as T? }
}
