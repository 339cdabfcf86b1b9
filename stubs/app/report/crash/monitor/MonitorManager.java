// Stand-in for the crash SDK's monitor manager (ANR and native-crash watch): its monitor starts
// and logs so; it watches nothing.
package app.report.crash.monitor;

import android.content.Context;

import app.report.crash.util.Router;

public final class MonitorManager {
    private static MonitorManager instance;

    public final Monitor monitor = new Monitor();

    private MonitorManager() {
    }

    public static synchronized MonitorManager getInstance(Context context) {
        if (instance == null) {
            instance = new MonitorManager();
        }
        return instance;
    }

    public static final class Monitor {
        public void start() {
            Router.log("crash monitor started (the stand-in watches no ANR or native crash)");
        }
    }
}
