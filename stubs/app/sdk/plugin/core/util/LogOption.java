package app.sdk.plugin.core.util;

/** Stand-in for the hook SDK's log option type (PluginManager keeps one; nothing sets it). */
public final class LogOption {
}
