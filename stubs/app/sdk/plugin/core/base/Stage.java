package app.sdk.plugin.core.base;

/** Stand-in for the hook SDK's plugin life stages. */
public enum Stage {
    INITIALIZED,
    STARTED
}
