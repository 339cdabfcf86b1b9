// Stand-in for the share SDK's (com.bytedance.ug.sdk.share) log helper: logs through android.util.Log
// when the level allows it (level 2 and below: debug on).
package share.util;

import android.util.Log;

public class ShareLog {
    private static final String TAG = "ShareSdk";
    public static int level = 4;

    public static void log(String msg) {
        if (level <= Log.INFO) Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        if (level <= Log.INFO) Log.i(TAG + "-" + tag, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        logError(msg);
    }
}
