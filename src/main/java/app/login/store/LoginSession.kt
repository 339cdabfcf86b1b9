/*
 * Reads and writes the signed-in account's values in the account_kv store, which getSp opens
 * lazily on first use. clearSession puts each account key it lists back to a logged-out default,
 * and it also sets the inbox cursor to -1.
 */
package app.login.store

import app.base.BaseApplication
import app.util.keva.KevaManager
import app.util.keva.KevaRepo

object LoginSession {
    private val kvLazy: Lazy<KevaRepo> = lazy {
        KevaManager.openRepo(BaseApplication.appContext, "account_kv")
    }

    fun getSp(): KevaRepo = kvLazy.value

    /**
     * Returns 0 when no user id is stored.
     */
    fun getUserId(): Long = getSp().getLong("userid", 0)

    /**
     * Returns an empty string when nothing is stored, and a null from the store also becomes an
     * empty string.
     */
    fun getSessionKey(): String = getSp().getString("sessionkey", "") ?: ""

    fun isRoleChosen(): Boolean = getSp().getBoolean("key_login_role_chosen", false)

    fun setRoleChosen(chosen: Boolean) {
        getSp().putBoolean("key_login_role_chosen", chosen)
    }

    fun setLoginSteps(steps: Int) {
        getSp().putInt("key_login_steps", steps)
    }

    fun setIgnoreProfileSelect(ignore: Boolean) {
        getSp().putBoolean("is_ignore_profile_select", ignore)
    }

    fun clearSession() {
        getSp().putBoolean("is_login", false)
        getSp().putBoolean("key_login_guide_show", false)
        setLoginSteps(0)
        getSp().putLong("userid", 0)
        getSp().putString("sessionkey", "")
        getSp().putString("mobile", "")
        getSp().putString("telecom_code", "")
        getSp().putString("email", "")
        setRoleChosen(false)
        getSp().putInt("key_prefer_grade", 0)
        getSp().putLong("key_inbox_cursor", -1L)
    }
}
