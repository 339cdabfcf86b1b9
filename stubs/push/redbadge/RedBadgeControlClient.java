// Stand-in for the push SDK's launcher red-badge client (not served). Push delivers no badge here,
// so badgeState stays null and the pages' badge upkeep does nothing.
package push.redbadge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class RedBadgeControlClient {
    private static RedBadgeControlClient instance;

    /** The badge the push channel last set, or null when none. */
    public Object badgeState;
    public boolean appAlive = true;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Clears the badge state. */
    public final Runnable resetTask = () -> badgeState = null;

    private RedBadgeControlClient() {
    }

    public static synchronized RedBadgeControlClient getInstance(Context context) {
        if (instance == null) instance = new RedBadgeControlClient();
        return instance;
    }
}
