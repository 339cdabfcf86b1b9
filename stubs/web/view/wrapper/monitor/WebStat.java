package web.view.wrapper.monitor;

import org.json.JSONObject;

/**
 * Stand-in for the web view monitor SDK: a named statistic that reports through its StatConfig.
 */
public abstract class WebStat extends MonitorModule.PageEventListener {

    public final StatConfig config;

    public WebStat(StatConfig config) {
        this.config = config;
    }

    public abstract String getStatName();

    public void report(String name, String status, JSONObject result, JSONObject extra, JSONObject origin) {
        if (config != null) {
            config.report(name, status, result, extra, origin);
        }
    }
}
