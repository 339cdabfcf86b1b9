package app.hybrid.live.monitor.bridge.state;

import app.hybrid.live.monitor.bridge.MonitorConfig;

/**
 * Stand-in for the hybrid (live) web monitor SDK: the monitor state of one web view.
 */
public class MonitorState {
    public boolean enabled;
    public boolean keepConfig = true;
    public String script;
    public String appName;
    public MonitorConfig config;
}
