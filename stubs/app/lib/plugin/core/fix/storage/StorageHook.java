package app.lib.plugin.core.fix.storage;

import app.sdk.plugin.core.base.NoHookPlugin;

/**
 * Stand-in for the hook SDK's StorageHook plugin (storage access hook). It hooks nothing on this host
 * (NoHookPlugin).
 */
public class StorageHook extends NoHookPlugin {

    @Override
    public String getName() {
        return "StorageHook";
    }
}
