/*
 * Keeps one process-wide level and sends each message at or above it to the Android log under the
 * tag "Rpc".
 */
package app.platform.rpc.log;

import android.util.Log;

/** The RPC layer's log, filtered by its level. */
public final class RpcLogger {
    private static volatile LogLevel level = LogLevel.INFO;

    private RpcLogger() {
    }

    public static void setLogLevel(LogLevel logLevel) {
        level = logLevel;
    }

    public static LogLevel getLogLevel() {
        return level;
    }

    public static void log(LogLevel at, String msg) {
        // Enum order is the threshold: at level WARN an INFO message is dropped, and NONE silences
        // everything.
        if (at.ordinal() < level.ordinal() || level == LogLevel.NONE) return;
        switch (at) {
            case ERROR: Log.e("Rpc", msg); break;
            case WARN: Log.w("Rpc", msg); break;
            case INFO: Log.i("Rpc", msg); break;
            default: Log.d("Rpc", msg);
        }
    }
}
