package app.log.core;

import android.os.Process;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

/**
 * Stand-in for the ALog SDK's core (its config and context registry too): after init(config) the log lines it is given are written, by one
 * writer thread, to a "<start millis>_<pid>.hot" file in that directory (the name the log
 * collector looks for). Before init, config and writer are null and lines go nowhere.
 */
public final class AppRoot {
    public static volatile Config config;
    public static volatile Writer writer;
    /** The application (set before init). */
    public static volatile android.content.Context appContext;
    public static volatile boolean isDebug;
    /** Classes whose frames are skipped when a line's caller is looked up. */
    public static final java.util.Set<String> ignoredClassNames = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private AppRoot() {
    }

    /** The log's configuration: folder (logDirPath), sizes, retention and level; only the folder is used here. */
    public static final class Config {
        public String logDirPath;
        public String externalLogDirPath;
        public int maxDirSize;
        public int bufferSize;
        public boolean compressEnabled;
        public boolean encryptEnabled;
        public int retentionDays;
        public int level;

        public Config(android.content.Context context) {
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getLogDir() {
            return logDirPath;
        }
    }

    public static void addIgnoredClassName(String className) {
        if (className != null) ignoredClassNames.add(className);
    }

    public static synchronized void init(String logDir) {
        Config c = new Config(appContext);
        c.logDirPath = logDir;
        init(c);
    }

    public static synchronized void init(Config c) {
        if (writer != null || c.logDirPath == null) {
            return;
        }
        String logDir = c.logDirPath;
        File dir = new File(logDir);
        dir.mkdirs();
        config = c;
        Writer w = new Writer(new File(dir, System.currentTimeMillis() + "_" + Process.myPid() + ".hot"));
        w.start();
        writer = w;
    }

    public static void info(String tag, String msg) {
        log("I", tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        log("I", tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        log("W", tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        log("W", tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        log("E", tag, msg, null);
    }

    public static void flush() {
        Writer w = writer;
        if (w != null) {
            LogTask task = LogTask.obtain();
            task.type = LogTask.TYPE_FLUSH;
            w.pendingTasks.add(task);
            w.wakeUp();
        }
    }

    private static void log(String level, String tag, String msg, Throwable tr) {
        Writer w = writer;
        if (w == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        StringBuilder line = new StringBuilder(time).append(' ').append(level).append('/').append(tag)
                .append(": ").append(msg);
        if (tr != null) {
            line.append('\n').append(Log.getStackTraceString(tr));
        }
        LogTask task = LogTask.obtain();
        task.type = LogTask.TYPE_LINE;
        task.data = line.toString();
        w.pendingTasks.add(task);
        w.wakeUp();
    }

    /** Writes the queued tasks to the log file each time it is woken. */
    public static final class Writer extends Thread {
        public final Queue<LogTask> pendingTasks = new ConcurrentLinkedQueue<>();
        private final Semaphore signal = new Semaphore(0);
        private final File file;

        Writer(File file) {
            super("alog-writer");
            this.file = file;
            setDaemon(true);
        }

        public void wakeUp() {
            signal.release();
        }

        @Override
        public void run() {
            try (BufferedWriter out = new BufferedWriter(new FileWriter(file, true))) {
                while (true) {
                    signal.acquire();
                    LogTask task;
                    while ((task = pendingTasks.poll()) != null) {
                        if (task.type == LogTask.TYPE_LINE && task.data != null) {
                            out.write(task.data.toString());
                            out.newLine();
                        }
                    }
                    out.flush();
                }
            } catch (IOException | InterruptedException e) {
                Log.w("AppRoot", "log writer stopped", e);
            }
        }
    }
}
