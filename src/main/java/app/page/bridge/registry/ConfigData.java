package app.page.bridge.registry;

import bridge.model.cache.CacheItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 【桥接配置缓存数据】
 * <p>
 * 功能：存储从后台获取的配置数据。
 * 扩展自 {@link CacheItem}，因此自带时间戳用于缓存过期判断。
 * </p>
 *
 * <p>数据结构：
 * <ul>
 *   <li>{@code call}  — 响应 data 中 call 数组的非空项</li>
 *   <li>{@code info}  — 响应 data 中 info 数组的非空项</li>
 *   <li>{@code event} — 响应 data 中 event 数组的非空项</li>
 * </ul>
 * </p>
 *
 */
public class ConfigData extends CacheItem {
    /** call 列表 */
    public final List<String> callList = new ArrayList<>();

    /** info 列表 */
    public final List<String> infoList = new ArrayList<>();

    /** event 列表 */
    public final List<String> eventList = new ArrayList<>();
}
