/*
 * Backs the settings library's Prefs with a key-value repository opened on first use under the
 * storage key. Reads map a null key to the empty key and default to an empty string or false;
 * writes skip null keys and store null strings as empty.
 */
package app.storage.sp

import app.common.lazy.createLazy
import app.base.BaseApplication
import app.util.keva.KevaManager
import app.util.keva.KevaRepo
import com.sdk.settings.api.core.storage.Prefs

class SpStorage(private val storageKey: String) : Prefs {

    override fun contains(key: String?): Boolean = sp.contains(key ?: "")

    override fun getBoolean(key: String?): Boolean = sp.getBoolean(key ?: "", false)

    override fun getString(key: String?): String = sp.getString(key ?: "", "") ?: ""

    override fun putBoolean(key: String?, value: Boolean) {
        key?.let { sp.putBoolean(it, value) }
    }

    override fun putString(key: String?, value: String?) {
        key?.let { sp.putString(key, value ?: "") }
    }

    // 延迟初始化
    val sp: KevaRepo by createLazy {
        KevaManager.openRepo(BaseApplication.getAppContext(), storageKey)
    }

    override fun apply() {
    }
}
