// Stand-in for the crash SDK's periodic task of every process: outside the main process (whose
// MainProcessTask reports them) it sends the crash reports waiting for their upload (CrashSyncTask).
package app.report.crash.schedule;

import android.os.Handler;

import app.report.crash.AppContextHolder;
import app.report.upload.CrashSyncTask;
import common.process.ProcessUtils;

public final class AnyProcessTask extends ScheduledTask {

    public AnyProcessTask(Handler handler, long delay, long interval) {
        super(handler, delay, interval);
    }

    @Override
    protected void work() {
        if (!ProcessUtils.isMainProcess(AppContextHolder.context)) {
            new CrashSyncTask().run();
        }
    }
}
