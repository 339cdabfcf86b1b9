// Stand-in for the crash SDK's upload settings: whether the main process may upload reports, from
// the settings the start-up schedule collects (the saved APM config's "upload_crash", on by default).
package app.report.upload;

import org.json.JSONObject;

public final class SettingsHolder {
    private static final SettingsHolder INSTANCE = new SettingsHolder();

    public volatile boolean enabled;

    public static SettingsHolder getInstance() {
        return INSTANCE;
    }

    public void apply(JSONObject settings) {
        enabled = settings == null || settings.optBoolean("upload_crash", true);
    }
}
