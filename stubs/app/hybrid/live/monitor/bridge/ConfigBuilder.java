package app.hybrid.live.monitor.bridge;

import android.content.Context;

/**
 * Stand-in for the hybrid (live) web monitor SDK: the script that hands the monitor config to a
 * page.
 */
public final class ConfigBuilder {

    private ConfigBuilder() {
    }

    public static String build(Context context, String appName, String script, boolean keepConfig) {
        return "javascript:(function(){window.__monitorAppName='" + (appName == null ? "" : appName.replace("'", ""))
                + "';window.__monitorKeepConfig=" + keepConfig + ";try{" + (script == null ? "" : script)
                + "}catch(e){}})();";
    }
}
