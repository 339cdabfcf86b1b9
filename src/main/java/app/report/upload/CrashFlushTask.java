/*
 * Runnable whose run only calls ReportDispatcher.flushPending.
 */
package app.report.upload;

public final class CrashFlushTask
        implements Runnable {

    @Override
    public void run() {
        ReportDispatcher.flushPending();
    }

    public CrashFlushTask() {
    }
}
