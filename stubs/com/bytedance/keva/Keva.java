// Stand-in for the Keva key-value store: each repo is kept in a SharedPreferences file of its own
// ("keva_<name>"), written through at once.
package com.bytedance.keva;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Repos are cached by name in REPOS, so each name gets one shared instance. KevaBuilder.setContext
 * must run before the first getRepo for a name, or getRepo throws. Each store or erase commits
 * synchronously on the calling thread.
 */
public final class Keva {
    private static final Map<String, Keva> REPOS = new HashMap<>();
    private final SharedPreferences prefs;

    private Keva(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Opens (once per name) the repo; mode is the SDK's process mode and does not matter here. */
    public static Keva getRepo(String name, int mode) {
        synchronized (REPOS) {
            Keva repo = REPOS.get(name);
            if (repo == null) {
                Context context = KevaBuilder.getInstance().getContext();
                if (context == null) {
                    throw new IllegalStateException("Keva: KevaBuilder.setContext was not called");
                }
                repo = new Keva(context.getSharedPreferences("keva_" + name, Context.MODE_PRIVATE));
                REPOS.put(name, repo);
            }
            return repo;
        }
    }

    /** Every key of the repo with its value. */
    public java.util.Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public void erase(String key) {
        prefs.edit().remove(key).commit();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public Set<String> getStringSet(String key, Set<String> defValue) {
        Set<String> value = prefs.getStringSet(key, null);
        return value == null ? defValue : new HashSet<>(value);
    }

    public void storeInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void storeLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public void storeBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public void storeStringSet(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value == null ? null : new HashSet<>(value)).commit();
    }

    public void storeString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
