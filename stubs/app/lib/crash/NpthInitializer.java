package app.lib.crash;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.lib.crash.config.NpthConfig;

/**
 * Stand-in for the crash SDK (npth): catches the process's uncaught Java exceptions (before the
 * handler that was there), tells the crash callbacks and logs the report. Nothing is uploaded;
 * native crashes and ANRs are not watched.
 */
public final class NpthInitializer {

    private static volatile boolean initialized;

    private NpthInitializer() {
    }

    public static synchronized void init(Context context, Object appInfoProvider, boolean javaCrash,
                                         boolean nativeCrash, boolean anr) {
        if (initialized || !javaCrash) {
            return;
        }
        initialized = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                reportJavaCrash(thread, throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    /** Reports a Java crash to the callbacks, as the installed handler does. */
    public static void reportJavaCrash(Thread thread, Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        String content = writer.toString();
        Log.e("Npth", "java crash on " + (thread == null ? "?" : thread.getName()) + "\n" + content);
        NpthConfig.dispatch(CrashType.JAVA, content, thread);
    }
}
