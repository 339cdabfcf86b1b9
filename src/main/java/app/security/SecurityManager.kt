package app.security

import android.content.Context

/**
 * The request-signing security module: it knows the hosts whose requests it protects. LoginServiceImpl
 * creates it once at sign-in set-up and turns it on.
 */
class SecurityManager(val context: Context, val hostConfig: HostConfig?) {
    @Volatile
    private var on = false

    fun setEnabled(enabled: Boolean) {
        on = enabled
    }

    fun isEnabled() = on

    /** Whether requests to [host] go through the module. */
    fun protects(host: String): Boolean =
        on && hostConfig?.enabled == true && hostConfig.hosts.any { host == it || host.endsWith(".$it") }

    companion object {
        lateinit var instance: SecurityManager
    }
}
