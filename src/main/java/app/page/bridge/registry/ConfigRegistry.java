package app.page.bridge.registry;

import bridge.model.cache.BaseRegistry;

/**
 * 【配置注册表】
 * <p>
 * 功能：继承 {@link BaseRegistry}，键为 String，值为配置数据。
 * </p>
 *
 */
public class ConfigRegistry extends BaseRegistry<String, ConfigData> {
}
