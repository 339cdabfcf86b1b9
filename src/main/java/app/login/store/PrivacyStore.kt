/*
 * Stores whether the user agreed to the privacy terms; the kv_splash store opens as soon as the
 * object is first accessed.
 */
package app.login.store

import app.base.BaseApplication
import app.util.keva.KevaManager
import app.util.keva.KevaRepo

object PrivacyStore {
    private val splashKv: KevaRepo = KevaManager.openRepo(BaseApplication.appContext, "kv_splash")

    fun isPrivacyAgreed(): Boolean = splashKv.getBoolean("key_agree_privacy", false)

    fun setPrivacyAgreed(agreed: Boolean) {
        splashKv.putBoolean("key_agree_privacy", agreed)
    }
}
