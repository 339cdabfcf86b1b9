/*
 * Applies a refreshed remote config JSON to ApmState, logs it and saves it, and may also hand it
 * to ApmConfigGate. The fromCache flag passed to the constructor decides which gate checks are
 * applied.
 */
package app.report.upload;

import app.report.crash.runtime.ApmState;
import app.report.crash.runtime.ConfigStore;
import app.report.crash.util.Router;
import app.report.settings.remote.listener.ConfigRefreshCallback;

import org.json.JSONObject;

public final class ApmConfigRefreshListener
        implements ConfigRefreshCallback {

    public final boolean fromCache;

    @Override
    public void onRefresh(JSONObject json, boolean changed) {
        // A config with fromCache false is always applied and saved; with fromCache true, only
        // when the gate reports enabled.
        if (!fromCache || ApmConfigGate.isEnabled(false)) {
            ApmState.applyConfig(json);
            Router.log((Object) "success fetchApmConfig");
            ConfigStore.save(json);
        }
        // The gate is refreshed when no config is set yet, or when a cached config passed the
        // gate.
        if (!ApmState.isConfigured() || (fromCache && ApmConfigGate.isEnabled(false))) {
            ApmConfigGate.refresh(false, json);
        }
    }

    @Override
    public final void onReady() {
    }

    public ApmConfigRefreshListener(boolean fromCache) {
        this.fromCache = fromCache;
    }
}
