package app.sdk.plugin.core.base;

import android.app.Application;

import app.sdk.plugin.core.util.Logger;

/**
 * Stand-in base of the hook SDK's hook and fix plugins: on this host they hook nothing. init keeps
 * the application, start logs the plugin's name.
 */
public abstract class NoHookPlugin extends Plugin {

    protected Application application;

    @Override
    public void init(Application application) {
        this.application = application;
    }

    @Override
    public void start() {
        Logger.log(getName(), "start");
    }
}
