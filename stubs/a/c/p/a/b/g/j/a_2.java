// Stand-in for the settings SDK (com.bytedance.news.common.settings, not served; obfuscated name):
// the exposure record: which settings keys were read.
package a.c.p.a.b.g.j;

import android.content.Context;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class a_2 {
    private static a_2 instance;
    public final Set<String> exposed = Collections.synchronizedSet(new LinkedHashSet<>());

    public static synchronized a_2 a(Context context) {
        if (instance == null) instance = new a_2();
        return instance;
    }

    public void a(String key) {
        exposed.add(key);
    }
}
