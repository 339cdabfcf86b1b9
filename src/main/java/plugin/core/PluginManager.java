/*
 * Holds one shared instance, reached as INSTANCE, whose configure call copies a config and a log
 * level into Logger's static fields. A null argument leaves the matching Logger setting as it was.
 */
package plugin.core;

import app.sdk.plugin.core.util.Config;
import app.sdk.plugin.core.util.LogOption;
import app.sdk.plugin.core.util.Logger;

import java.util.HashMap;

public enum PluginManager {

    INSTANCE;

    public LogOption logLevel = null;

    public String uncaughtPluginName = "UncaughtExceptionPlugin";

    static {
        new HashMap<>();
    }

    /**
     * 配置日志
     *
     * @param config   配置实现
     * @param logLevel 日志级别
     */
    public void configure(Config config, Logger.LogLevel logLevel) {
        if (config != null) {
            Logger.config = config;
        }
        if (logLevel != null) {
            Logger.logLevel = logLevel;
            // Only DEBUG sets debugEnabled. Other levels never clear it, so once it is true it
            // stays true.
            if (logLevel == Logger.LogLevel.DEBUG) {
                Logger.debugEnabled = true;
            }
        }
    }

}
