package app.login.store

import app.base.BaseApplication
import app.util.keva.KevaManager
import app.util.keva.KevaRepo

object PrivacyStore {
    /**
     * Opened as soon as PrivacyStore is first touched, so appContext must already be set by then.
     */
    private val splashKv: KevaRepo = KevaManager.instance.openRepo(BaseApplication.appContext, "kv_splash")

    fun isPrivacyAgreed(): Boolean = splashKv.getBoolean("key_agree_privacy", false)

    fun setPrivacyAgreed(agreed: Boolean) {
        splashKv.repo.storeBoolean("key_agree_privacy", agreed)
    }
}
