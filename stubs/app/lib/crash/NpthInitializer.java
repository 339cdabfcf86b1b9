package app.lib.crash;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.lib.crash.config.NpthConfig;
import app.report.crash.AppContextHolder;
import app.report.crash.runtime.TaskRunners;
import app.report.upload.CrashReportTask;
import app.report.upload.ReportDispatcher;
import app.report.upload.ScheduleStartupTask;

/**
 * Stand-in for the crash SDK (npth): catches the process's uncaught Java exceptions (before the
 * handler that was there), tells the crash callbacks, logs the report and writes it for its upload
 * (app.report.upload.ReportDispatcher), then has the SDK's CrashReportTask upload it. Init starts
 * the SDK's start-up schedule (ScheduleStartupTask), whose periodic task uploads the reports still
 * waiting. Native crashes and ANRs are not watched.
 */
public final class NpthInitializer {

    /** The handler init installed; init installs it again only when something replaced it. */
    private static volatile Thread.UncaughtExceptionHandler installed;

    private NpthInitializer() {
    }

    public static synchronized void init(Context context, Object appInfoProvider, boolean javaCrash,
                                         boolean nativeCrash, boolean anr) {
        AppContextHolder.context = context;
        ScheduleStartupTask.schedule(context);
        if (!javaCrash || (installed != null && Thread.getDefaultUncaughtExceptionHandler() == installed)) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        installed = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                reportJavaCrash(thread, throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(installed);
    }

    /** Reports a Java crash to the callbacks, as the installed handler does. */
    public static void reportJavaCrash(Thread thread, Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        String content = writer.toString();
        Log.e("Npth", "java crash on " + (thread == null ? "?" : thread.getName()) + "\n" + content);
        NpthConfig.dispatch(CrashType.JAVA, content, thread);
        try {
            ReportDispatcher.save(CrashType.JAVA.name(), content, thread);
            TaskRunners.getDefault().execute(new CrashReportTask(), 0);
        } catch (Exception e) {
            Log.e("Npth", "crash report not written", e);
        }
    }
}
