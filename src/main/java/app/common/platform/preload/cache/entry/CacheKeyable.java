package app.common.platform.preload.cache.entry;

/**
 * A key of the preload cache (CacheKey: a url without its fragment).
 */
public interface CacheKeyable {
}
