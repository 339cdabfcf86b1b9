// Stand-in for the settings SDK (com.bytedance.news.common.settings, not served; obfuscated name):
// the settings versions store (SharedPreferences "__settings_meta").
package a.c.p.a.b.h;

import android.content.Context;
import android.content.SharedPreferences;

public class g {
    private static g instance;
    public final SharedPreferences a_5;

    private g(Context context) {
        a_5 = context.getSharedPreferences("__settings_meta", Context.MODE_PRIVATE);
    }

    public static synchronized g a(Context context) {
        if (instance == null) instance = new g(context);
        return instance;
    }

    /** The version stored for the key (0 when none). */
    public int a(String key) {
        return a_5.getInt(key, 0);
    }

    public void a(String key, int version) {
        a_5.edit().putInt(key, version).apply();
    }

    /** True when the stored token of the key differs from the given one. */
    public boolean a(String key, String token) {
        return !token.equals(a_5.getString(key, null));
    }
}
