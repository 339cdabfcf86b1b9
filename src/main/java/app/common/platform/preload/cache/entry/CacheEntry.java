package app.common.platform.preload.cache.entry;

/**
 * A cached web response (the preload cache's CacheResponse).
 */
public interface CacheEntry {
}
