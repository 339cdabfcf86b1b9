// Stand-in for the crash SDK's gate on cached APM configs: whether a config read from the cache
// may be applied (the config's "apply_cached_config", else the default the caller gives).
package app.report.upload;

import org.json.JSONObject;

public final class ApmConfigGate {
    private static volatile Boolean enabled;

    private ApmConfigGate() {
    }

    public static boolean isEnabled(boolean defaultValue) {
        Boolean value = enabled;
        return value == null ? defaultValue : value;
    }

    public static void refresh(boolean defaultValue, JSONObject config) {
        enabled = config == null ? defaultValue : config.optBoolean("apply_cached_config", defaultValue);
    }
}
