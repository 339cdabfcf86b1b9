// Stand-in for the settings SDK (renamed com.sdk.settings, not served): the settings interfaces'
// lookup, the same as SettingsManager.obtain.
package com.sdk.settings.api.core;

public final class ServiceRegistry {
    private ServiceRegistry() {
    }

    public static <T> T get(Class<T> clazz) {
        return SettingsManager.obtain(clazz);
    }
}
