// Stand-in for the push SDK's settings (renamed app.sdk.push.manager.setting, not served): the
// values the push service reads, kept in SharedPreferences "push_setting" (nothing is pushed here).
package app.sdk.push.manager.setting;

import android.content.Context;
import android.content.SharedPreferences;

public class PushSetting {
    private static PushSetting instance;
    private final SharedPreferences prefs;

    private PushSetting(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("push_setting", Context.MODE_PRIVATE);
    }

    public static synchronized PushSetting getInstance(Context context) {
        if (instance == null) instance = new PushSetting(context);
        return instance;
    }

    /** The analytics session the push service reports under. */
    public void setSessionKey(String sessionKey) {
        prefs.edit().putString("session_key", sessionKey).apply();
    }

    public String getSessionKey() {
        return prefs.getString("session_key", "");
    }
}
