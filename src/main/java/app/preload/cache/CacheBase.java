package app.preload.cache;

/**
 * The root interface for all web resource cache provider
 *
 */
public interface CacheBase {

}
