// Stand-in for the settings SDK (renamed com.sdk.settings, not served): a setting's default value.
package com.sdk.settings.api.core.storage.value;

public interface DefaultValueProvider<T> {
    T create();
}
