package bridge.model.cache;

/**
 * 【缓存项基类】
 * <p>
 * 功能：ResponseCache 存储的数据项的基类，包含缓存时间戳。
 * 子类可以继承此类，并扩展自己需要缓存的数据结构和字段。
 * </p>
 *
 */
public abstract class CacheItem {
    /** 缓存存入时间戳（System.currentTimeMillis()） */
    public long timestamp;
}
