/*
 * Logs each reported crash at error level under a tag chosen from the crash type, appending the
 * throwing thread's name to the content when a thread is given.
 */
package app.crash;

import app.lib.crash.CrashType;
import app.lib.crash.ICrashCallback;
import com.bytedance.common.utility.Logger;

public final class CrashReporter implements ICrashCallback {
    public CrashReporter() {
    }

    @Override
    public void onCrash(CrashType type, String content, Thread throwThread) {
        // Switching on the ordinal ties each tag to the declaration order of CrashType: ordinals
        // 0, 1, 2 and 5 map to launch, java, native and anr tags, and any other ordinal logs
        // nothing.
        switch (type.ordinal()) {
            case 1:
                Logger.e("java_crash", new StringBuilder(content).append(throwThread != null ? throwThread.getName() : "").toString());
                break;

            case 2:
                Logger.e("native_crash", new StringBuilder(content).append(throwThread != null ? throwThread.getName() : "").toString());
                break;

            case 0:
                Logger.e("launch_crash", new StringBuilder(content).append(throwThread != null ? throwThread.getName() : "").toString());
                break;

            case 5:
                Logger.e("anr_crash", new StringBuilder(content).append(throwThread != null ? throwThread.getName() : "").toString());
                break;
        }
    }
}
