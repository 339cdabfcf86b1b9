package app.core.framework.common.settings;

/**
 * Listener of settings updates: told of the settings the server sent.
 */
public interface SettingsUpdateListener {
    void onResult(a.c.p.a.b.g.c result);
}
