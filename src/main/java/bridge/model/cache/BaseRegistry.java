package bridge.model.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 【基桥接注册表】
 * <p>
 * 功能：桥接注册表的基类。
 * </p>
 *
 */
public abstract class BaseRegistry<T, B> {
    /**
     * Subclasses such as ConfigRegistry inherit no fields or stored entries from this constructor.
     */
    public BaseRegistry() {
        // 创建的映射未被保存
        new ConcurrentHashMap<>();
    }
}
