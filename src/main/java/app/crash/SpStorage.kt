/*
 * Adapts the Keva key-value store for the file cache. Each read or write opens its named repo
 * through KevaManager. getAll() instead opens the repo with Keva.getRepo in mode 0. Log calls are
 * passed on by Android level, and the weight is fixed at 0.1.
 */
package app.crash

import android.content.Context
import android.util.Log
import app.util.keva.KevaManager
import com.bytedance.common.utility.Logger
import com.bytedance.keva.Keva
import file.cache.CacheDependency

class SpStorage(val context: Context) : CacheDependency {
    fun log(level: Int, tag: String, msg: String) {
        // VERBOSE, ASSERT and any other level match no branch and are dropped.
        when (level) {
            Log.DEBUG -> Logger.d(tag, msg)
            Log.INFO -> Logger.i(tag, msg)
            Log.WARN -> Logger.w(tag, msg)
            Log.ERROR -> Logger.e(tag, msg)
        }
    }

    fun getWeight(): Float {
        return 0.1f
    }

    fun remove(name: String, key: String) {
        val repo = KevaManager.openRepo(context, name)
        repo.remove(key)
    }

    fun putLong(namespace: String, key: String, value: Long) {
        val repo = KevaManager.openRepo(context, namespace)
        repo.putLong(key, value)
    }

    fun getAll(name: String): Map<String, *> {
        // Skips KevaManager and the stored context, unlike the other methods.
        return Keva.getRepo(name, 0).getAll()
    }

    fun getLong(namespace: String, key: String): Long? {
        val repo = KevaManager.openRepo(context, namespace)
        // A missing key gives null, so a stored 0 can be told apart from an absent value.
        if (repo.contains(key)) {
            return repo.getLong(key, 0L)
        }
        return null
    }
}
