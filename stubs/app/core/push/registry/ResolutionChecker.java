// Stand-in for the push SDK's resolution checker: whether a vendor error can be resolved on an activity.
package app.core.push.registry;

import android.app.Activity;

public interface ResolutionChecker {
    boolean isResolvable(Activity activity);
}
