/*
 * Builds the request base URL from public static, mutable scheme and host fields.
 */
package app.camera.common;

/**
 * @Description ：String类型Host配置类
 */

public class HostConfig {
    public static String scheme = "https://";
    public static String host = "api.host.example";
    public static String customHost;

    public static String getBaseUrl() {
        return scheme + host;

    }

}
