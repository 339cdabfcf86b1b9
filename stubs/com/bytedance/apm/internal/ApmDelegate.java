// Stand-in for the performance monitor SDK (APM) core: keeps the per-service switches its remote
// config would set (none is on unless set) and logs the monitor events it is given; nothing is uploaded.
package com.bytedance.apm.internal;

import com.bytedance.common.utility.Logger;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ApmDelegate {
    private static final ApmDelegate INSTANCE = new ApmDelegate();

    private final Map<String, Boolean> switches = new ConcurrentHashMap<>();
    private volatile a.c.c.w.c startConfig;

    private ApmDelegate() {
    }

    public static ApmDelegate getInstance() {
        return INSTANCE;
    }

    /** Starts the monitor with its configuration: kept and logged; nothing is sampled or uploaded. */
    public void start(a.c.c.w.c config) {
        startConfig = config;
        Logger.i("ApmDelegate", "start " + config);
    }

    /** The configuration the monitor was started with, or null before. */
    public a.c.c.w.c getStartConfig() {
        return startConfig;
    }

    /** Whether the remote config turned the named monitor service on. */
    public boolean getServiceSwitch(String service) {
        Boolean on = switches.get(service);
        return on != null && on;
    }

    public void setServiceSwitch(String service, boolean on) {
        switches.put(service, on);
    }

    public void monitorEvent(String service, JSONObject category, JSONObject metric, JSONObject extra) {
        Logger.d("ApmDelegate", service + " " + category + " " + metric + " " + extra);
    }
}
