package web.view.wrapper.monitor;

/**
 * Stand-in for the web view monitor SDK: a web view's monitor settings (its name, which urls are
 * monitored, a callback for the reports).
 */
public class MonitorConfig {

    public final String name;
    public Extra extra;
    public UrlFilter urlFilter;
    public MonitorCallback callback;

    public MonitorConfig(String name) {
        this.name = name;
    }

    public boolean accepts(String url) {
        return urlFilter == null || urlFilter.accept(url);
    }

    public interface UrlFilter {
        boolean accept(String url);
    }

    /** Told about each report; nothing to do by default. */
    public interface MonitorCallback {
        default void onReport(String name, org.json.JSONObject data) {
        }
    }

    public static class Extra {
        public final String category;
        public final String metric;
        public final String extra;

        public Extra(String category, String metric, String extra) {
            this.category = category;
            this.metric = metric;
            this.extra = extra;
        }
    }
}
