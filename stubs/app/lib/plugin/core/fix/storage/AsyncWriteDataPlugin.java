package app.lib.plugin.core.fix.storage;

import app.sdk.plugin.core.base.NoHookPlugin;

/**
 * Stand-in for the hook SDK's AsyncWriteDataPlugin plugin (SharedPreferences written asynchronously). It hooks nothing on this host
 * (NoHookPlugin).
 */
public class AsyncWriteDataPlugin extends NoHookPlugin {

    @Override
    public String getName() {
        return "AsyncWriteDataPlugin";
    }
}
