// Stand-in for the push SDK's holder of the application context (set when the push SDK starts,
// InitPushSDKTask).
package sdk.base.app.context;

import android.content.Context;

public final class AppContextHolder {
    public static volatile Context context;

    private AppContextHolder() {
    }
}
