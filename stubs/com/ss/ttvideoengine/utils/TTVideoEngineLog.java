// Stand-in for the TTVideoEngine SDK's log switch (com.ss.ttvideoengine.utils.TTVideoEngineLog), not served.
package com.ss.ttvideoengine.utils;

import android.util.Log;

public class TTVideoEngineLog {
    private static int level = -1;

    /** Turns engine logging on at a level (the stand-in logs its messages to logcat from then on). */
    public static void turnOn(int flag, int level) {
        TTVideoEngineLog.level = flag == 1 ? level : -1;
    }

    public static boolean isOn() {
        return level >= 0;
    }

    public static void d(String tag, String msg) {
        if (isOn()) Log.d(tag, msg);
    }
}
