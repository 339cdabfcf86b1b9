package app.lib.plugin.core.fix;

import app.sdk.plugin.core.base.NoHookPlugin;

/**
 * Stand-in for the hook SDK's CrashIssueFix plugin (fixes of known system crashes). It hooks nothing on this host
 * (NoHookPlugin).
 */
public class CrashIssueFix extends NoHookPlugin {

    @Override
    public String getName() {
        return "CrashIssueFix";
    }
}
