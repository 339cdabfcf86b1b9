// Stand-in for the monitor SDK's log-upload settings: keeps the providers of log files that a log
// upload request would ask (one left pending before the SDK is up); nothing is uploaded.
package app.logging.upload;

import app.monitor.callback.LogFileProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLogSettings {
    private static final AppLogSettings INSTANCE = new AppLogSettings();

    /** Whether the SDK is up (nothing starts it here: collectors wait in pendingCollector). */
    public static volatile boolean initialized;
    public static volatile LogFileProvider pendingCollector;

    private final List<LogFileProvider> collectors = new CopyOnWriteArrayList<>();

    public static AppLogSettings getInstance() {
        return INSTANCE;
    }

    public void addCollector(LogFileProvider collector) {
        collectors.add(collector);
    }

    /** The providers a log upload asks: those added, and the pending one. */
    public List<LogFileProvider> getCollectors() {
        List<LogFileProvider> all = new java.util.ArrayList<>(collectors);
        if (pendingCollector != null) all.add(pendingCollector);
        return all;
    }
}
