// Stand-in for the passport SDK's one-key sign-in support classes: settings, network and permission
// checks, and the timeout task.
package app.sdk.passport.account.onekey.impl

import android.content.Context
import android.content.pm.PackageManager
import app.sdk.passport.account.onekey.base.AuthConfig
import app.sdk.passport.account.onekey.base.AuthError

class OnekeySettings private constructor() {
    fun isMobileEnabled() = true
    fun isTelecomEnabled() = true
    fun isUnicomEnabled() = true
    fun isPhoneStateCheckEnabled() = false
    fun mobileRequiresDataNetwork() = false
    fun unicomRequiresDataNetwork() = false
    fun getUnicomTimeout(): Long = 5000L

    companion object {
        private val instance = OnekeySettings()
        @JvmStatic
        fun getInstance() = instance
    }
}

object NetworkUtils {
    const val NONE = 0
    const val WIFI = 1
    const val MOBILE = 2

    @JvmStatic
    fun isMobileNetwork(networkType: Int) = networkType == MOBILE
}

object PermissionUtils {
    @JvmStatic
    fun hasPermission(context: Context, permission: String) =
        context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}

/** Reports [error] unless the request answered first. */
class TimeoutTask(private val listener: AuthConfig, private val error: AuthError) : Runnable {
    override fun run() {
        val service = OnekeyLoginServiceImpl.current ?: return
        if (service.isFinished) return
        service.isFinished = true
        service.isTimeout = true
        listener.onError(error)
    }
}
