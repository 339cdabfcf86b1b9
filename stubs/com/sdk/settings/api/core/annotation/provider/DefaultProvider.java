// Stand-in for the settings SDK (renamed com.sdk.settings, not served): a settings class's default.
package com.sdk.settings.api.core.annotation.provider;

public interface DefaultProvider<T> {
    T create();
}
