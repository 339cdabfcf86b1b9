/*
 * Logs go to android.util.Log; monitorStatus hands each status to the listeners in
 * monitorListeners in turn, and does nothing while that list is null.
 */
package app.shared.debug.log;

import android.util.Log;

import org.json.JSONObject;

import java.util.List;

import app.sdk.webview.monitor.slardar.SdkSlardarMonitor;

/**
 * Stand-in for the byte web view SDK's utilities: logs, argument checks and the monitor listeners
 * that statuses go to.
 */
public final class SdkUtils {

    public static List<SdkSlardarMonitor> monitorListeners;

    private SdkUtils() {
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    public static void monitorStatus(String service, int status, JSONObject extra, JSONObject metric) {
        if (monitorListeners != null) {
            for (SdkSlardarMonitor monitor : monitorListeners) {
                monitor.monitorStatus(service, status, extra, metric);
            }
        }
    }
}
