package bridge.model.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 【响应缓存】
 * <p>
 * 功能：缓存桥接方法的处理结果，支持超时自动过期、LRU 淘汰。
 * </p>
 *
 * <p>缓存策略：
 * <ul>
 *   <li><b>过期机制</b>：每个缓存项有 {@link #timeoutMs} 超时时间，
 *       超时后下次访问自动发起新请求并更新</li>
 *   <li><b>LRU 淘汰</b>：使用 {@link LruMap}（基于 LinkedHashMap accessOrder=true），
 *       超过最大容量时自动移除最久未访问的条目</li>
 *   <li><b>泛型</b>：T 为请求类型，B 为 CacheItem 子类</li>
 * </ul>
 * </p>
 *
 */
public abstract class ResponseCache<T, B extends CacheItem> {
    /** 缓存超时时间：10 分钟（毫秒） */
    public final long timeoutMs = 10 * 60 * 1000;

    /** 缓存存储容器：最多 16 条，LRU 淘汰 */
    public final Map<String, B> items = new LruMap<>(16, 16);

    /**
     * LRU 淘汰策略的 Map 实现
     * <p>
     * 基于 {@link LinkedHashMap} 的访问顺序模式（accessOrder=true），
     * 当缓存条目数量超过 {@link #maxSize} 时，自动移除最久未访问的条目。
     * </p>
     *
     */
    public static class LruMap<K, V> extends LinkedHashMap<K, V> {
        public final int maxSize;

        public LruMap(int maxSize, int initialCapacity) {
            // With accessOrder=true, every get() moves the entry to the newest end, so eviction
            // drops the least recently read key, not the oldest inserted one.
            super(initialCapacity, 0.75f, true); // accessOrder=true 启用访问顺序排序
            this.maxSize = maxSize;
            // Must be positive; at zero every put would evict its own entry immediately.
            if (maxSize <= 0) {
                throw new IllegalArgumentException("maxSize <= 0");
            }
        }

        /**
         * 当新条目插入后，若大小超过 maxSize 则移除最老条目
         */
        @Override
        public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            // LinkedHashMap calls this after each put; with maxSize 16 the 17th distinct key
            // evicts the least recently accessed entry.
            return size() > maxSize;
        }
    }

    /**
     * 缓存数据：从 items 中获取缓存项，未命中或过期则触发 fetch 重新获取
     *
     * @param request 获取数据所需的请求参数（作为原始参考）
     * @param params  已解析的请求参数键值对（构建 LRU 缓存 key）
     * @param callback 异步获取完成的回调
     * @return 有效的缓存项（可能为 null 表示需异步获取）
     */
    public B get(T request, Map<String, String> params, Callback<T, B> callback) {
        // 构建缓存 key：参数值用 '_' 连接
        StringBuilder sb = new StringBuilder();
        // The key joins only the values, in the map's iteration order, so key names play no part:
        // values "a.com" and "42" give "a.com_42".
        for (String s : params.values()) {
            sb.append(s).append("_");
        }
        String sbString = null;
        // With empty params the key stays null and the null key is used for lookup and storage.
        if (params.size() > 0) {
            // 去掉末尾多余的 '_'
            int length = sb.length();
            // "a.com_42_" (length 9) becomes "a.com_42".
            sbString = sb.toString().substring(0, length - 1);
        }

        // 查找缓存
        B item = items.get(sbString);

        // An entry is expired exactly timeoutMs (600000 ms) after its timestamp, since the test is
        // >=.
        if (item == null || System.currentTimeMillis() - item.timestamp >= timeoutMs) {
            // 缓存未命中或已过期 → 异步获取
            callback.cacheKey = sbString;
            callback.request = request;
            callback.cache = this;

            fetch(params, callback);
            // On a miss the result arrives only through the callback.
            return null;
        } else {
            // 缓存命中 → 存入额外缓存容器后直接返回
            store(request, item);
            return item;
        }
    }

    /**
     * 异步获取数据的抽象方法。
     * <p>子类实现：发起网络请求，完成后调用 callback.onResult(item)</p>
     */
    public abstract void fetch(Map<String, String> params, Callback<T, B> callback);

    /**
     * 存储到额外的缓存容器，由子类实现
     */
    public abstract void store(T request, B item);

    /**
     * 异步结果回调：当数据获取完成后，存入 items 缓存并通知调用方
     */
    public static class Callback<T, B extends CacheItem> {
        public String cacheKey;   // 缓存 key
        public T request;         // 原始请求参数
        public ResponseCache<T, B> cache; // 所属缓存实例

        /**
         * A null item is neither cached nor stored, so an expired entry stays in place and the
         * next get fetches again.
         */
        public void onResult(B item) {
            if (item != null) {
                // Expiry counts from when the result arrives, not from when it was requested.
                item.timestamp = System.currentTimeMillis();
                cache.items.put(cacheKey, item);
                cache.store(request, item);
            }
        }
    }
}
