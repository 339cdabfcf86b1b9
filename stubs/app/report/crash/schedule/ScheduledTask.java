// Stand-in for the crash SDK's periodic task: does its work on its handler, then again every
// interval (none when the interval is 0).
package app.report.crash.schedule;

import android.os.Handler;

import app.report.crash.util.Router;

public abstract class ScheduledTask implements Runnable {
    public final Handler handler;
    public final long delay;
    public final long interval;

    protected ScheduledTask(Handler handler, long delay, long interval) {
        this.handler = handler;
        this.delay = delay;
        this.interval = interval;
    }

    protected abstract void work();

    @Override
    public final void run() {
        try {
            work();
        } catch (Throwable e) {
            Router.logError(e);
        } finally {
            if (interval > 0) {
                handler.postDelayed(this, interval);
            }
        }
    }
}
