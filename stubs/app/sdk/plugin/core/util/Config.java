package app.sdk.plugin.core.util;

/** Stand-in for the hook SDK's log configuration: where the SDK's log lines go. */
public interface Config {
    void log(String tag, String msg);
}
