// Stand-in for the push SDK's settings manager: a settings interface answered from nothing (no
// server settings are fetched), so each setting has its default: 0, false or null.
package push.core.support;

import android.content.Context;

import java.lang.reflect.Proxy;

public final class SettingsManager {
    private SettingsManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getSettings(Context context, Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            if (r == boolean.class) return false;
            if (method.getName().equals("toString")) return type.getName();
            return null;
        });
    }
}
