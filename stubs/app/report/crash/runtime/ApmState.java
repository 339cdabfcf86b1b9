// Stand-in for the crash SDK's APM state: the config applied last and whether this is the
// process's first start-up schedule run.
package app.report.crash.runtime;

import org.json.JSONObject;

public final class ApmState {
    public static volatile boolean firstRun = true;
    private static volatile JSONObject config;

    private ApmState() {
    }

    public static void applyConfig(JSONObject json) {
        config = json;
    }

    public static boolean isConfigured() {
        return config != null;
    }
}
