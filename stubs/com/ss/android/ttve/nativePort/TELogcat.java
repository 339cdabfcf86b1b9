// Stand-in for the video-editor SDK's native log bridge (ttve TELogcat): keeps the log level the app sets.
package com.ss.android.ttve.nativePort;

public class TELogcat {
    private static volatile int level;

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static int getLogLevel() {
        return level;
    }
}
