// Stand-in for the settings SDK (com.bytedance.news.common.settings, not served; obfuscated name):
// the settings interface's storage key.
package a.c.p.a.b.g.h;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface b {
    String storageKey();
}
