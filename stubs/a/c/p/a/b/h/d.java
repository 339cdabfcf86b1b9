// Stand-in for the settings SDK (com.bytedance.news.common.settings, not served; obfuscated name):
// creates the default-value holder of a class.
package a.c.p.a.b.h;

public interface d {
    <T> T a(Class<T> clazz);
}
