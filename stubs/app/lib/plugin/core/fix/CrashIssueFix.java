package app.lib.plugin.core.fix;

import android.app.Application;

import app.sdk.plugin.core.base.Plugin;
import app.sdk.plugin.core.util.Logger;

/**
 * Stand-in for the hook SDK's CrashIssueFix plugin (fixes of known system crashes). It hooks nothing on this host: init keeps
 * the application, start logs.
 */
public class CrashIssueFix extends Plugin {

    private Application application;

    @Override
    public void init(Application application) {
        this.application = application;
    }

    @Override
    public void start() {
        Logger.log("CrashIssueFix", "start");
    }

    @Override
    public String getName() {
        return "CrashIssueFix";
    }
}
