// Stand-in for the passport SDK's one-key sign-in base types: the result callback, its error, and the
// service lookup.
package app.sdk.passport.account.onekey.base

import android.os.Bundle
import app.sdk.passport.account.onekey.api.OneKeyProvider
import app.sdk.passport.account.onekey.impl.OnekeyLoginServiceImpl

interface AuthConfig {
    fun onSuccess(bundle: Bundle)
    fun onError(msg: AuthError)
}

class AuthError(val code: String?, val message: String?, val carrier: String?, val type: Int)

object OnekeyServiceProvider {
    private val services = HashMap<Class<*>, Any>()

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getService(cls: Class<T>): T = synchronized(services) {
        services.getOrPut(cls) {
            if (cls == OneKeyProvider::class.java) OnekeyLoginServiceImpl(OnekeyLoginServiceImpl.appContext())
            else throw IllegalArgumentException("no one-key service for $cls")
        } as T
    }
}
