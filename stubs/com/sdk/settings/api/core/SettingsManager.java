// Stand-in for the settings SDK's manager (renamed com.sdk.settings, not served): obtain(I.class)
// gives the settings interface's generated implementation (I$$Impl) over a SharedPreferences
// storage named by its storage key; update(I.class, json) stores settings the server sent and
// tells the update listeners (registerListener) of them.
package com.sdk.settings.api.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class SettingsManager {
    private static final Map<Class<?>, Object> settings = new ConcurrentHashMap<>();
    private static final Map<app.core.framework.common.settings.SettingsUpdateListener, Boolean> listeners = new ConcurrentHashMap<>();

    private SettingsManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T obtain(Class<T> clazz) {
        return (T) settings.computeIfAbsent(clazz, SettingsManager::create);
    }

    /** Stores the server's settings JSON into the interface's storage. */
    public static void update(Class<?> clazz, JSONObject json) {
        Object impl = obtain(clazz);
        if (impl instanceof com.bytedance.news.common.settings.api.annotation.ISettings) {
            a.c.p.a.b.g.c data = new a.c.p.a.b.g.c(json, "");
            ((com.bytedance.news.common.settings.api.annotation.ISettings) impl).updateSettings(data);
            for (app.core.framework.common.settings.SettingsUpdateListener listener : listeners.keySet()) {
                listener.onResult(data);
            }
        }
    }

    /** Tells the listener of each settings update (mainThread is kept; updates are told on the caller's thread). */
    public static void registerListener(app.core.framework.common.settings.SettingsUpdateListener listener, boolean mainThread) {
        listeners.put(listener, mainThread);
    }

    private static Object create(Class<?> clazz) {
        a.c.p.a.b.g.h.b key = clazz.getAnnotation(a.c.p.a.b.g.h.b.class);
        String name = key != null ? key.storageKey() : clazz.getName();
        a.c.p.a.b.h.a_2.a();
        SharedPreferences prefs = a.c.p.a.b.h.a_2.a.getSharedPreferences(name, Context.MODE_PRIVATE);
        try {
            return Class.forName(clazz.getName() + "$$Impl")
                    .getConstructor(a.c.p.a.b.g.f.class)
                    .newInstance(new PrefsStorage(prefs));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no settings implementation for " + clazz.getName(), e);
        }
    }

    /** A settings storage on SharedPreferences; writes wait for apply(). */
    static final class PrefsStorage implements a.c.p.a.b.g.f {
        private final SharedPreferences prefs;
        private SharedPreferences.Editor editor;

        PrefsStorage(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public boolean contains(String key) {
            return prefs.contains(key);
        }

        @Override
        public String b(String key) {
            return prefs.getString(key, null);
        }

        @Override
        public boolean a(String key) {
            return prefs.getBoolean(key, false);
        }

        @Override
        public synchronized void putString(String key, String value) {
            edit().putString(key, value);
        }

        @Override
        public synchronized void putBoolean(String key, boolean value) {
            edit().putBoolean(key, value);
        }

        @Override
        public synchronized void apply() {
            if (editor != null) {
                editor.apply();
                editor = null;
            }
        }

        private SharedPreferences.Editor edit() {
            if (editor == null) editor = prefs.edit();
            return editor;
        }
    }
}
