/*
 * Hands out one preferences wrapper per storage name, kept in a static map. The first request for
 * a name calls a_2.a() and builds the wrapper on a_2.a, and later requests with that name return
 * the stored wrapper.
 */
package app.storage.prefs;

import com.sdk.settings.api.core.storage.CacheStrategy;
import com.sdk.settings.api.core.storage.Prefs;
import a.c.p.a.b.h.a_2;

import java.util.concurrent.ConcurrentHashMap;

public class PrefsProvider implements CacheStrategy {

    public static final ConcurrentHashMap<String, PrefsWrapper> prefsCache = new ConcurrentHashMap<>();

    @Override
    public Prefs getStorage(String name) {
        PrefsWrapper cache = prefsCache.get(name);
        if (cache != null) {
            return cache;
        }

        a_2.a();
        PrefsWrapper created = new PrefsWrapper(a_2.a, name);
        prefsCache.put(name, created);

        return created;
    }
}
