/*
 * Runnable whose run calls report on the ReportDispatcher singleton.
 */
package app.report.upload;

public final class CrashReportTask
        implements Runnable {

    @Override
    public final void run() {
        ReportDispatcher.getInstance().report();
    }
}
