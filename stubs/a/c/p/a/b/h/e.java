// Stand-in for the settings SDK (com.bytedance.news.common.settings, not served; obfuscated name):
// the locally cached settings response. Nothing is cached here: the server's answer is handed to
// updateSettings directly.
package a.c.p.a.b.h;

import android.content.Context;

public class e {
    private static final e INSTANCE = new e();

    public static e a(Context context) {
        return INSTANCE;
    }

    /** The cached settings of the token, or null. */
    public a.c.p.a.b.g.c a(String token) {
        return null;
    }
}
