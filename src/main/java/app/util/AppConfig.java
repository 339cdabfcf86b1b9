package app.util;

import app.util.ConfigLoader;

/**
 * 应用全局配置。
 */
public class AppConfig {

    /** 原始配置字符串 */
    public static String settings = ConfigLoader.load();
}
