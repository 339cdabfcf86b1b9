// Stand-in for the settings SDK (renamed com.sdk.settings, not served): one settings storage
// (a key-value file); puts may wait for apply().
package com.sdk.settings.api.core.storage;

public interface Prefs {
    boolean contains(String key);

    boolean getBoolean(String key);

    String getString(String key);

    void putBoolean(String key, boolean value);

    void putString(String key, String value);

    void apply();
}
