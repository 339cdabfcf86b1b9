package app.lib.plugin.core.fix.storage;

import android.app.Application;

import app.sdk.plugin.core.base.Plugin;
import app.sdk.plugin.core.util.Logger;

/**
 * Stand-in for the hook SDK's L2011Plugin plugin (a storage fix for one system version). It hooks nothing on this host: init keeps
 * the application, start logs.
 */
public class L2011Plugin extends Plugin {

    private Application application;

    @Override
    public void init(Application application) {
        this.application = application;
    }

    @Override
    public void start() {
        Logger.log("L2011Plugin", "start");
    }

    @Override
    public String getName() {
        return "L2011Plugin";
    }
}
