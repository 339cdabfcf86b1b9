// Stand-in for the video-editor SDK's log configuration (VELogUtil): a tag prefix, a level, and
// log(tag, message) to android.util.Log.
package app.video;

import android.util.Log;

public class VeConfig {
    public static String tag = "VESDK-";
    public static int logLevel = 3;

    public static String getTag() { return tag; }
    public static void setTag(String value) { tag = value; }
    public static int getLogLevel() { return logLevel; }
    public static void setLogLevel(int value) { logLevel = value; }

    public static void log(String subTag, String message) {
        Log.i(tag + subTag, message);
    }
}
