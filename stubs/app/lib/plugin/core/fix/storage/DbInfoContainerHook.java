package app.lib.plugin.core.fix.storage;

import app.sdk.plugin.core.base.NoHookPlugin;

/**
 * Stand-in for the hook SDK's DbInfoContainerHook plugin (database info container fix). It hooks nothing on this host
 * (NoHookPlugin).
 */
public class DbInfoContainerHook extends NoHookPlugin {

    @Override
    public String getName() {
        return "DbInfoContainerHook";
    }
}
