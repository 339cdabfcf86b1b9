/*
 * Cache strategy that hands out a new SpStorage for each requested storage key.
 */
package app.storage.sp

import com.sdk.settings.api.core.storage.CacheStrategy
import com.sdk.settings.api.core.storage.Prefs

class SpStorageFactory : CacheStrategy {
    override fun getStorage(storageKey: String): Prefs = SpStorage(storageKey)
}
