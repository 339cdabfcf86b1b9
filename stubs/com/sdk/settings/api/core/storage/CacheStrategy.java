// Stand-in for the settings SDK (renamed com.sdk.settings, not served): makes the storage of a
// settings interface from its storage key.
package com.sdk.settings.api.core.storage;

public interface CacheStrategy {
    Prefs getStorage(String storageKey);
}
