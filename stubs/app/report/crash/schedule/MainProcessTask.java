// Stand-in for the crash SDK's periodic task of the main process: reports the crash reports
// waiting for their upload (the app's CrashReportTask).
package app.report.crash.schedule;

import android.os.Handler;

import app.report.upload.CrashReportTask;

public final class MainProcessTask extends ScheduledTask {

    public MainProcessTask(Handler handler, long delay, long interval) {
        super(handler, delay, interval);
    }

    @Override
    protected void work() {
        new CrashReportTask().run();
    }
}
