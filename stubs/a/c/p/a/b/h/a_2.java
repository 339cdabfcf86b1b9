// Stand-in for the settings SDK (com.bytedance.news.common.settings, not served; obfuscated name):
// the SDK's global context (the application).
package a.c.p.a.b.h;

import android.content.Context;

public class a_2 {
    public static Context a;

    /** Makes sure a holds the application. */
    public static synchronized void a() {
        if (a == null) {
            try {
                a = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application for the settings", e);
            }
        }
    }
}
