package app.log.core;

/**
 * Stand-in for the ALog SDK's write task: type 0 is a log line (data), type 4 asks the writer to
 * flush what it holds to the file.
 */
public class LogTask {
    public static final int TYPE_LINE = 0;
    public static final int TYPE_FLUSH = 4;

    public Object data;
    public int type;

    public static LogTask obtain() {
        return new LogTask();
    }
}
