// Stand-in for the settings SDK (com.bytedance.news.common.settings, not served; obfuscated name):
// a settings storage (one SharedPreferences file per settings interface).
package a.c.p.a.b.g;

public interface f {
    boolean contains(String key);

    /** The string under the key, or null. */
    String b(String key);

    /** The boolean under the key, false when absent. */
    boolean a(String key);

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void apply();
}
