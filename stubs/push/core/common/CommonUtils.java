// Stand-in for the push SDK's log helpers: everything goes to the Logger under "BDPush" or the tag.
package push.core.common;

import com.bytedance.common.utility.Logger;

public class CommonUtils {
    public boolean isDebugEnabled() {
        return Logger.debug();
    }

    /** Whether registration checks the manifest first (off: the vendor SDKs check it themselves). */
    public boolean isCheckManifest() {
        return false;
    }

    public void log(String msg) {
        Logger.d("BDPush", msg);
    }

    public void log(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public void logDebug(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public void logInfo(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public void warn(String tag, String msg) {
        Logger.w(tag, msg);
    }

    public void logError(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
