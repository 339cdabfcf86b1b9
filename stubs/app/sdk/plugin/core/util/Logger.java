package app.sdk.plugin.core.util;

/**
 * Stand-in for the hook SDK's logger: a line goes to the configured Config when one is set, else
 * to the app's Logger.
 */
public final class Logger {

    public enum LogLevel {
        DEBUG,
        INFO
    }

    public static volatile Config config;
    public static volatile LogLevel logLevel = LogLevel.INFO;
    public static volatile boolean debugEnabled;

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Config c = config;
        if (c != null) {
            c.log(tag, msg);
        } else {
            com.bytedance.common.utility.Logger.i(tag, msg);
        }
    }
}
