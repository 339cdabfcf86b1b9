package app.sdk.plugin.core.base;

import android.app.Application;

/**
 * Stand-in for the hook SDK's (Godzilla) plugin base: the plugin core calls init with the
 * application, then start; each plugin names itself.
 */
public abstract class Plugin {

    public abstract void init(Application application);

    public abstract void start();

    public abstract String getName();
}
