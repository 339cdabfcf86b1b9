// Stand-in for the ByteDance utility Logger: static log calls handed to one replaceable handler
// (Logger.c); the default handler writes to android.util.Log.
package com.bytedance.common.utility;

import android.util.Log;

/**
 * Each static call first asks the current handler's a(level) and only then forwards to the
 * matching method. The default handler passes DEBUG and above, so v(...) prints nothing until
 * registerLogHandler installs a handler that accepts VERBOSE. A null handler passed to
 * registerLogHandler is ignored.
 */
public final class Logger {
    private static final String DEFAULT_TAG = "Logger";
    private static volatile c handler = new c();

    private Logger() {
    }

    /** Log handler: a = verbose, b = debug, d = info, c = warn, f = error; a(level) says whether a level is on. */
    public static class c {
        public boolean a(int level) {
            return level >= Log.DEBUG;
        }

        public void a(String tag, String msg) {
            Log.v(tag, String.valueOf(msg));
        }

        public void a(String tag, String msg, Throwable tr) {
            Log.v(tag, String.valueOf(msg), tr);
        }

        public void b(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        public void b(String tag, String msg, Throwable tr) {
            Log.d(tag, String.valueOf(msg), tr);
        }

        public void c(String tag, String msg) {
            Log.w(tag, String.valueOf(msg));
        }

        public void d(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        public void d(String tag, String msg, Throwable tr) {
            Log.i(tag, String.valueOf(msg), tr);
        }

        public void e(String tag, String msg) {
            Log.e(tag, String.valueOf(msg));
        }

        public void e(String tag, String msg, Throwable tr) {
            Log.w(tag, String.valueOf(msg), tr);
        }

        public void f(String tag, String msg) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void registerLogHandler(c logHandler) {
        if (logHandler != null) {
            handler = logHandler;
        }
    }

    public static boolean debug() {
        return handler.a(Log.DEBUG);
    }

    public static void v(String msg) {
        v(DEFAULT_TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (handler.a(Log.VERBOSE)) handler.a(tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (handler.a(Log.VERBOSE)) handler.a(tag, msg, tr);
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (handler.a(Log.DEBUG)) handler.b(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (handler.a(Log.DEBUG)) handler.b(tag, msg, tr);
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (handler.a(Log.INFO)) handler.d(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (handler.a(Log.INFO)) handler.d(tag, msg, tr);
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (handler.a(Log.WARN)) handler.c(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (handler.a(Log.WARN)) handler.e(tag, msg, tr);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (handler.a(Log.ERROR)) handler.f(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (handler.a(Log.ERROR)) handler.f(tag, msg + '\n' + Log.getStackTraceString(tr));
    }
}
