// Stand-in for the settings SDK (renamed com.sdk.settings, not served): the server's answer to a
// settings request: the settings JSON (null: nothing came), which SettingsManager.update stores.
package com.sdk.settings.api.core.storage;

import org.json.JSONObject;

public class SettingsConfig {
    public JSONObject settings;
}
