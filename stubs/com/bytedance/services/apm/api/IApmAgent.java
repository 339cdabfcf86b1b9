// Stand-in for the APM SDK's IApmAgent service: monitor events (service name, category, metric,
// extra log), found through the service locator; the app may register none.
package com.bytedance.services.apm.api;

import org.json.JSONObject;

public interface IApmAgent {
    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog);

    /** A prepared monitor event object (the app's MonitorEvent). */
    void monitorEvent(Object event);
}
