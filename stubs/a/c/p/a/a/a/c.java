// Stand-in for the SDK service manager (com.bytedance.news.common.service.manager, not served;
// obfuscated name): no SDK service is registered here, so lookups give null.
package a.c.p.a.a.a;

public final class c {
    private c() {
    }

    public static <T> T a(Class<T> clazz) {
        return null;
    }
}
