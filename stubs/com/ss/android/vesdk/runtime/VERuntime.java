// Stand-in for the video-editor SDK's runtime singleton (vesdk VERuntime): VERuntime.c.INSTANCE.a is
// the runtime, a(int) sets its log level.
package com.ss.android.vesdk.runtime;

public class VERuntime {
    public enum c {
        INSTANCE;
        public final VERuntime a = new VERuntime();
    }

    private volatile int logLevel;

    public void a(int level) {
        logLevel = level;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
