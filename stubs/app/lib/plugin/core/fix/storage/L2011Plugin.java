package app.lib.plugin.core.fix.storage;

import app.sdk.plugin.core.base.NoHookPlugin;

/**
 * Stand-in for the hook SDK's L2011Plugin plugin (a storage fix for one system version). It hooks nothing on this host
 * (NoHookPlugin).
 */
public class L2011Plugin extends NoHookPlugin {

    @Override
    public String getName() {
        return "L2011Plugin";
    }
}
