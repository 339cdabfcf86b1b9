package app.sdk.webview.monitor.slardar;

import android.util.Log;

import org.json.JSONObject;

import app.sdk.monitor.framework.core.SdkMonitorUtils;

/**
 * Stand-in for the byte web view SDK's monitor listener: statuses are logged.
 */
public class SdkSlardarMonitor {
    public static SdkSlardarMonitor sInstance;
    public final SdkMonitorUtils monitor;

    public SdkSlardarMonitor(SdkMonitorUtils monitor) {
        this.monitor = monitor;
    }

    public static SdkSlardarMonitor getInstance() {
        return sInstance;
    }

    /**
     * Ignores metric and monitor; only a log line is written.
     */
    public void monitorStatus(String service, int status, JSONObject extra, JSONObject metric) {
        Log.i("SdkSlardarMonitor", service + " status=" + status + " " + extra);
    }
}
