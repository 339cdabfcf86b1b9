// The share SDK's preferences helper: one SharedPreferences file "share_sdk_config".
package share.util;

import android.content.Context;
import android.content.SharedPreferences;

import share.core.ShareSdkManager;

public class PrefsHelper {
    /**
     * Volatile lets the unlocked null check in getInstance see a fully built instance.
     */
    private static volatile PrefsHelper instance;
    public final SharedPreferences preferences;
    /**
     * This field is the same object as preferences, so either name reads and writes the same file.
     */
    public final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        preferences = context.getSharedPreferences("share_sdk_config", Context.MODE_PRIVATE);
        prefs = preferences;
    }

    public static PrefsHelper getInstance() {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                // The first call needs the share manager's context to be set, or requireContext
                // throws IllegalStateException and no instance is kept.
                if (instance == null) instance = new PrefsHelper(ShareSdkManager.getInstance().requireContext());
            }
        }
        return instance;
    }

    /**
     * The default comes back only when the key is missing.
     */
    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public void putInt(String key, int value) {
        // apply updates memory at once and writes the file in the background, so a following
        // getInt already sees the new value.
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
