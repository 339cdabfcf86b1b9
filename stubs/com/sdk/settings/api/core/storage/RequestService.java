// Stand-in for the settings SDK (renamed com.sdk.settings, not served): the app's request for the
// server's settings; its answer is a SettingsConfig.
package com.sdk.settings.api.core.storage;

public interface RequestService {
    SettingsConfig getConfig();
}
