/*
 * All calls for one aid share one monitor, made on first use, so the setters and initMonitor may
 * come in any order.
 */
package app.sdk.monitor.framework.core;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDK monitor framework: one monitor per SDK id, holding its urls and header.
 * Nothing is uploaded.
 */
public class SdkMonitorUtils {

    private static final Map<String, SdkMonitorUtils> MONITORS = new HashMap<>();

    public List<String> configUrls;
    public List<String> reportUrls;
    public JSONObject header;
    public Object paramsCallback;

    private static synchronized SdkMonitorUtils of(String aid) {
        SdkMonitorUtils monitor = MONITORS.get(aid);
        if (monitor == null) {
            monitor = new SdkMonitorUtils();
            MONITORS.put(aid, monitor);
        }
        return monitor;
    }

    public static void setConfigUrls(String aid, List<String> urls) {
        of(aid).configUrls = urls;
    }

    public static void setReportUrls(String aid, List<String> urls) {
        of(aid).reportUrls = urls;
    }

    public static void initMonitor(Context context, String aid, JSONObject header, Object paramsCallback) {
        SdkMonitorUtils monitor = of(aid);
        monitor.header = header;
        monitor.paramsCallback = paramsCallback;
    }

    public static SdkMonitorUtils getInstance(String aid) {
        return of(aid);
    }
}
