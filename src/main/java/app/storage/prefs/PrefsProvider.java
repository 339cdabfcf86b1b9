package app.storage.prefs;

import app.common.platform.settings.storage.api.CacheStrategy;
import app.common.platform.settings.storage.api.Prefs;
import app.common.platform.settings.storage.context.AppContext;

import java.util.concurrent.ConcurrentHashMap;

public class PrefsProvider implements CacheStrategy {

    public static final ConcurrentHashMap<String, PrefsWrapper> prefsCache = new ConcurrentHashMap<>();

    @Override
    public Prefs getPrefs(String name) {
        PrefsWrapper cache = prefsCache.get(name);
        if (cache != null) {
            return cache;
        }

        // Initialises the shared context before the next line reads it.
        AppContext.init();
        PrefsWrapper created = new PrefsWrapper(AppContext.context, name);
        prefsCache.put(name, created);

        return created;
    }
}
