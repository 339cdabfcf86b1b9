package app.lib.plugin.core.fix;

import app.sdk.plugin.core.base.NoHookPlugin;

/**
 * Stand-in for the hook SDK's ApiHooker plugin (system API call fixes). It hooks nothing on this host
 * (NoHookPlugin).
 */
public class ApiHooker extends NoHookPlugin {

    @Override
    public String getName() {
        return "ApiHooker";
    }
}
