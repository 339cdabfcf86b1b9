package app.platform.rpc;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The setting that points the app's back end elsewhere than the URL the code names (the stand-in
 * back end on this machine): the system property "app.backend.url", else the string
 * "base_url_override" of the SharedPreferences file "rpc_settings". With neither, the code's URL
 * stands.
 */
public final class BackendSettings {
    public static final String PROPERTY = "app.backend.url";
    public static final String PREFS = "rpc_settings";
    public static final String KEY = "base_url_override";

    private BackendSettings() {
    }

    /** The base URL to use instead of the named one, or the named one. */
    public static String resolve(Context context, String named) {
        String override = System.getProperty(PROPERTY);
        if ((override == null || override.isEmpty()) && context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            override = prefs.getString(KEY, null);
        }
        return override == null || override.isEmpty() ? named : override;
    }
}
