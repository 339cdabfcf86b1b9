package app.lib.plugin.core.fix;

import app.sdk.plugin.core.base.NoHookPlugin;

/**
 * Stand-in for the hook SDK's SystemWorkThreadIssueFix plugin (system work-thread fixes). It hooks nothing on this host
 * (NoHookPlugin).
 */
public class SystemWorkThreadIssueFix extends NoHookPlugin {

    @Override
    public String getName() {
        return "SystemWorkThreadIssueFix";
    }
}
