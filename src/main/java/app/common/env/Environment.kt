package app.common.env

/** The server environment the app talks to; set up once before the first host is built. */
object Environment {
    @Volatile
    @JvmStatic
    var initialized = false
        private set

    /** "online" unless the build asks for another environment (system property app.env). */
    @JvmStatic
    var name: String = "online"
        private set

    @JvmStatic
    fun initialize() {
        if (initialized) return
        name = System.getProperty("app.env") ?: "online"
        initialized = true
    }
}
