package bridge.model.cache;

import app.bridge.BaseBridge;

/**
 * 【缓存请求基类】
 * <p>
 * 功能：为桥接方法提供带缓存的请求处理能力，持有关联的 {@link ResponseCache}。
 * </p>
 *
 */
public abstract class CacheRequest<T, B extends CacheItem> extends BaseBridge {
    /** 关联的缓存实例 */
    public ResponseCache<T, B> cache;

    /**
     * Stores the given cache as is; ConfigModule checks it for null before use.
     */
    public CacheRequest(ResponseCache<T, B> cache) {
        this.cache = cache;
    }
}
