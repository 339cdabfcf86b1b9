package app.hybrid.live.monitor.bridge;

/**
 * Stand-in for the hybrid (live) web monitor SDK: a web view's monitor settings.
 */
public class MonitorConfig {
    public String bizTag;
    public String script;
}
