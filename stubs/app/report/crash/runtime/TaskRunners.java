// Stand-in for the crash SDK's runners: the default one is a thread of its own ("npth-default"),
// made again when its thread has ended.
package app.report.crash.runtime;

import android.os.Handler;
import android.os.HandlerThread;

public final class TaskRunners {
    private static HandlerService defaultService;

    private TaskRunners() {
    }

    public static synchronized HandlerService getDefault() {
        if (defaultService == null || !defaultService.handler.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread("npth-default");
            thread.start();
            defaultService = new HandlerService(new Handler(thread.getLooper()));
        }
        return defaultService;
    }
}
