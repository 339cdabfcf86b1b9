// Stand-in for the settings SDK (com.bytedance.news.common.settings, not served; obfuscated name):
// the default value of a setting: its provider (made by the creator) creates it.
package a.c.p.a.b.h;

import com.sdk.settings.api.core.annotation.provider.DefaultProvider;
import com.sdk.settings.api.core.storage.value.DefaultValueProvider;

public class c {
    private final Object provider;

    private c(Object provider) {
        this.provider = provider;
    }

    public static c a(Class<?> clazz, d creator) {
        return new c(creator.a(clazz));
    }

    /** The default value (null without a provider). */
    @SuppressWarnings("unchecked")
    public <T> T a() {
        if (provider instanceof DefaultProvider) return (T) ((DefaultProvider<?>) provider).create();
        if (provider instanceof DefaultValueProvider) return (T) ((DefaultValueProvider<?>) provider).create();
        return (T) provider;
    }
}
