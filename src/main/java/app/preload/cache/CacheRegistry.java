/*
 * Keeps process-wide static collections of keys; register adds a key to activeKeys, and a key that
 * is already present is ignored.
 */
package app.preload.cache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内部维护一个set与list，存key
 */
public class CacheRegistry {

    public static final List<Object> pendingList = new ArrayList<>();

    public static final Set<String> activeKeys = new HashSet<>();

    static {
        new ConcurrentHashMap<>();
    }

    /**
     * 注册key
     *
     * @param key cache key
     */
    public static void register(String key) {
        // HashSet is not thread-safe, so adds are serialized on the set itself.
        synchronized (activeKeys) {
            activeKeys.add(key);
        }
    }

}
