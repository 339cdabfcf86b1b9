// Stand-in for the push SDK's launcher red-badge settings (renamed, not served): kept in
// SharedPreferences "redbadge_setting"; provider.edit() gives an editor whose values (b) are written
// by a(). No badge is drawn here (push/redbadge/RedBadgeControlClient).
package app.sdk.push.manager.setting.badge;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class RedbadgeSetting {
    private static RedbadgeSetting instance;
    public final Provider provider;

    private RedbadgeSetting(Context context) {
        provider = new Provider(context.getApplicationContext().getSharedPreferences("redbadge_setting", Context.MODE_PRIVATE));
    }

    public static synchronized RedbadgeSetting getInstance(Context context) {
        if (instance == null) instance = new RedbadgeSetting(context);
        return instance;
    }

    /** The settings' store. */
    public static class Provider {
        public final SharedPreferences prefs;

        Provider(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public Editor edit() {
            return new Editor(prefs);
        }
    }

    /** Values to write (b), written together by a(). */
    public static class Editor {
        private final SharedPreferences prefs;
        public final Map<String, Object> b = new HashMap<>();

        Editor(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public void a() {
            SharedPreferences.Editor editor = prefs.edit();
            for (Map.Entry<String, Object> entry : b.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Boolean) editor.putBoolean(entry.getKey(), (Boolean) value);
                else if (value instanceof Integer) editor.putInt(entry.getKey(), (Integer) value);
                else if (value instanceof Long) editor.putLong(entry.getKey(), (Long) value);
                else editor.putString(entry.getKey(), String.valueOf(value));
            }
            editor.apply();
        }
    }
}
