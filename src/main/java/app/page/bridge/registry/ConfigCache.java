package app.page.bridge.registry;

import bridge.model.cache.ResponseCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 【配置缓存】
 * <p>
 * 功能：继承 {@link ResponseCache}，用于缓存从后端拉取的配置数据（ConfigData）。
 * 使用 {@link ConcurrentHashMap} 存储，确保线程安全。
 * 通过 store() 方法将获取到的配置数据存入缓存。
 * </p>
 *
 */
public abstract class ConfigCache extends ResponseCache<String, ConfigData> {
    /** 线程安全的配置缓存容器：请求（页面 URL）-> ConfigData */
    public static final Map<String, ConfigData> configs = new ConcurrentHashMap<>();

    /**
     * 将配置数据存入缓存
     *
     * @param request 请求（页面 URL）
     * @param item    配置数据
     */
    @Override
    public void store(String request, ConfigData item) {
        // Keyed by full page URL, unlike the LRU key; this class never removes entries, and
        // ConcurrentHashMap rejects a null key or value.
        configs.put(request, item);
    }
}
