// Stand-in for the push SDK's alias event reporter: logs the report.
package app.push.util;

import com.bytedance.common.utility.Logger;

public final class AliasReporter {
    private AliasReporter() {
    }

    public static void report(String alias, String msg) {
        Logger.i("BDPush", "alias report " + alias + ": " + msg);
    }
}
