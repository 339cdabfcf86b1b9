/*
 * Wraps one named Keva repository, opened with mode 0, and forwards each typed get, put, remove
 * and contains call to it under the same key, passing the caller's default through on reads.
 */
package app.util.keva

import com.bytedance.keva.Keva

/**
 * KevaManager.openRepo runs initialisation before it builds one of these; constructing it directly
 * skips that step.
 */
class KevaRepo(repoName: String) {
    // 0: single-process mode
    val repo: Keva = Keva.getRepo(repoName, 0)

    fun remove(key: String) {
        // Removal maps to Keva's erase under the same key.
        repo.erase(key)
    }

    fun contains(key: String) : Boolean {
        return repo.contains(key)
    }
    fun getInt(key: String, default: Int) : Int {
        return repo.getInt(key, default)
    }

    fun getLong(key: String, default: Long) : Long{
        return repo.getLong(key, default)
    }

    fun putInt(key: String, value: Int) {
        repo.storeInt(key, value)
    }

    fun getString(key: String, default: String?): String? {
        return repo.getString(key, default)
    }

    fun putLong(key: String, value: Long) {
        repo.storeLong(key, value)
    }

    fun getStringSet(key: String, default: Set<String>?) : Set<String>? {
        return repo.getStringSet(key, default)
    }

    fun putString(key: String, value: String) {
        repo.storeString(key, value)
    }

    fun putBoolean(key: String, value: Boolean) {
        repo.storeBoolean(key, value)
    }

    fun getBoolean(key: String, default: Boolean) : Boolean {
        return repo.getBoolean(key, default)
    }
}
