// Stand-in for the settings SDK's remote-config listener: told a fetched (or cached) config and
// when the settings are ready.
package app.report.settings.remote.listener;

import org.json.JSONObject;

public interface ConfigRefreshCallback {
    void onRefresh(JSONObject json, boolean changed);

    void onReady();
}
