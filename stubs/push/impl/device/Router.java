// Stand-in for the push SDK's device check for vivo push: only vivo phones support it.
package push.impl.device;

import android.os.Build;

public final class Router {
    private Router() {
    }

    public static boolean isPushSupported() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }
}
