// Stand-in for the crash SDK's APM config store: the last fetched config, kept in the
// SharedPreferences file "npth_apm_config".
package app.report.crash.runtime;

import android.content.Context;

import app.report.crash.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigStore {
    private static final String PREFS = "npth_apm_config";
    private static final String KEY = "config";

    private ConfigStore() {
    }

    public static void save(JSONObject json) {
        Context context = AppContextHolder.context;
        if (context != null && json != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, json.toString()).apply();
        }
    }

    /** The saved config, or an empty one. */
    public static JSONObject load(Context context) {
        String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        try {
            return saved == null ? new JSONObject() : new JSONObject(saved);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
