package app.lib.plugin.core.monitor;

import app.sdk.plugin.core.base.NoHookPlugin;

/**
 * Stand-in for the hook SDK's JankMonitorHook plugin (main-thread jank monitor). It hooks nothing on this host
 * (NoHookPlugin).
 */
public class JankMonitorHook extends NoHookPlugin {

    @Override
    public String getName() {
        return "JankMonitorHook";
    }
}
