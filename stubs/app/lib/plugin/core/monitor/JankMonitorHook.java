package app.lib.plugin.core.monitor;

import android.app.Application;

import app.sdk.plugin.core.base.Plugin;
import app.sdk.plugin.core.util.Logger;

/**
 * Stand-in for the hook SDK's JankMonitorHook plugin (main-thread jank monitor). It hooks nothing on this host: init keeps
 * the application, start logs.
 */
public class JankMonitorHook extends Plugin {

    private Application application;

    @Override
    public void init(Application application) {
        this.application = application;
    }

    @Override
    public void start() {
        Logger.log("JankMonitorHook", "start");
    }

    @Override
    public String getName() {
        return "JankMonitorHook";
    }
}
