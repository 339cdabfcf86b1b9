package app.sdk.ies.web.monitor;

/**
 * Stand-in for the IES web monitor: nothing is monitored; init keeps the config.
 */
public class IesMonitorManager {
    public static final Object sInstance = new IesMonitorManager();
    public Object config;

    public void init(Object config) {
        this.config = config;
    }
}
