package app.lib.plugin.core.fix.storage;

import app.sdk.plugin.core.base.NoHookPlugin;

/**
 * Stand-in for the hook SDK's MmkvHook plugin (MMKV storage hook). It hooks nothing on this host
 * (NoHookPlugin).
 */
public class MmkvHook extends NoHookPlugin {

    @Override
    public String getName() {
        return "MmkvHook";
    }
}
