package app.lib.plugin.core.fix;

import android.app.Application;

import app.sdk.plugin.core.base.Plugin;
import app.sdk.plugin.core.util.Logger;

/**
 * Stand-in for the hook SDK's ApiHooker plugin (system API call fixes). It hooks nothing on this host: init keeps
 * the application, start logs.
 */
public class ApiHooker extends Plugin {

    private Application application;

    @Override
    public void init(Application application) {
        this.application = application;
    }

    @Override
    public void start() {
        Logger.log("ApiHooker", "start");
    }

    @Override
    public String getName() {
        return "ApiHooker";
    }
}
