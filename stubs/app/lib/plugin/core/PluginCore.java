package app.lib.plugin.core;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.sdk.plugin.core.base.Plugin;
import app.sdk.plugin.core.util.Logger;

/**
 * Stand-in for the hook SDK's (Godzilla) plugin core: built with the app's plugins, it gives each
 * the application (init), starts them in the order added, and keeps the hooks turned on with
 * enable (ExceptionHooks). The one core of the process is PluginCore.instance once init ran.
 */
public class PluginCore {

    public static volatile PluginCore instance;

    public final Application application;
    public final List<Plugin> plugins;
    public final Object listener;
    public final Object options;
    private final Set<Integer> enabledHooks = new HashSet<>();
    private boolean started;

    public PluginCore(Application application, List<Plugin> plugins, Object listener, Object options, Object extra) {
        this.application = application;
        this.plugins = plugins == null ? new ArrayList<Plugin>() : plugins;
        this.listener = listener;
        this.options = options;
        for (Plugin plugin : this.plugins) {
            plugin.init(application);
        }
    }

    /** Makes core the process's core (the first one stays) and returns it. */
    public static synchronized PluginCore init(PluginCore core) {
        if (instance == null) {
            instance = core;
        }
        return instance;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        for (Plugin plugin : plugins) {
            plugin.start();
            Logger.log("PluginCore", "started " + plugin.getName());
        }
    }

    public synchronized void enable(int hook) {
        enabledHooks.add(hook);
        Logger.log("PluginCore", "hook enabled: " + hook);
    }

    public synchronized boolean isEnabled(int hook) {
        return enabledHooks.contains(hook);
    }

    /** Collects the plugins, in the order added. */
    public static class Builder {
        public final Application application;
        public final List<Plugin> plugins = new ArrayList<>();
        public Object listener;
        public Object options;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder addPlugin(Plugin plugin) {
            plugins.add(plugin);
            return this;
        }
    }
}
