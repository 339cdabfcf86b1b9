// Stand-in for the crash SDK's holder of the application context (set by its init,
// app.lib.crash.NpthInitializer).
package app.report.crash;

import android.content.Context;

public final class AppContextHolder {
    public static volatile Context context;

    private AppContextHolder() {
    }
}
