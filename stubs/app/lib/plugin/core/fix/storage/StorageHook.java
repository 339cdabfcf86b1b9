package app.lib.plugin.core.fix.storage;

import android.app.Application;

import app.sdk.plugin.core.base.Plugin;
import app.sdk.plugin.core.util.Logger;

/**
 * Stand-in for the hook SDK's StorageHook plugin (storage access hook). It hooks nothing on this host: init keeps
 * the application, start logs.
 */
public class StorageHook extends Plugin {

    private Application application;

    @Override
    public void init(Application application) {
        this.application = application;
    }

    @Override
    public void start() {
        Logger.log("StorageHook", "start");
    }

    @Override
    public String getName() {
        return "StorageHook";
    }
}
