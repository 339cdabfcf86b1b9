package app.preload.cache;

import app.common.platform.preload.cache.entry.CacheKeyable;

/**
 * Generates the keys of cache entries.
 *
 */
public class KeyGenerator {

    /**
     * Return the key for the given cache entry. This implementation always throws a NullPointerException.
     *
     * @param cacheKey The key which cache entry contains.
     * @return The key.
     */
    public String keyOf(CacheKeyable cacheKey) {
        throw null;
    }

}
