/*
 * Runnable whose run calls ReportDispatcher.flushPending, the same work as CrashFlushTask.
 */
package app.report.upload;

public final class CrashSyncTask
        implements Runnable {

    @Override
    public void run() {
        ReportDispatcher.flushPending();
    }

    public CrashSyncTask() {
    }
}
