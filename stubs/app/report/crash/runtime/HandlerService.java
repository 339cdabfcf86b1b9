// Stand-in for the crash SDK's task runner: runs tasks on its handler's thread.
package app.report.crash.runtime;

import android.os.Handler;

import app.report.crash.util.Router;

public class HandlerService {
    public final Handler handler;

    public HandlerService(Handler handler) {
        this.handler = handler;
    }

    public void execute(Runnable task, long delayMillis) {
        if (delayMillis > 0) {
            handler.postDelayed(task, delayMillis);
        } else {
            handler.post(task);
        }
    }

    /** The task with its failures logged rather than thrown on the runner's thread. */
    public Runnable wrap(final Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (Throwable e) {
                Router.logError(e);
            }
        };
    }
}
