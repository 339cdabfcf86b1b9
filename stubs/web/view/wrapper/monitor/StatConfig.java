package web.view.wrapper.monitor;

/**
 * Stand-in for the web view monitor SDK: what a statistic module reports through (the page
 * monitor).
 */
public interface StatConfig {

    /** Hands one statistic to the monitor's reporter. */
    void report(String name, String status, org.json.JSONObject result, org.json.JSONObject extra,
                org.json.JSONObject origin);
}
