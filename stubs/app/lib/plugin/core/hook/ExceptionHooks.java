package app.lib.plugin.core.hook;

/**
 * Stand-in for the hook SDK's exception hooks: the ids PluginCore.enable turns on.
 * REGISTER_EXCEPTION hands exceptions to the crash SDK (npth), which here catches them itself.
 */
public final class ExceptionHooks {
    public static final int REGISTER_EXCEPTION = 1;

    private ExceptionHooks() {
    }
}
