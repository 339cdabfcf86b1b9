// Stand-in for the settings SDK (com.bytedance.news.common.settings, not served; obfuscated name):
// whether the app is a debuggable build (the settings' debug flag).
package a.c.p.a.b.h;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class i {
    public static boolean a(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
