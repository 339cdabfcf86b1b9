// Stand-in for the push SDK's configuration: the application context and the checker that tells
// whether a vendor's error can be resolved on an activity (none here).
package push.core;

import android.content.Context;

import app.core.push.registry.ResolutionChecker;

public class PushConfig {
    public final Context context;
    public ResolutionChecker resolutionChecker;

    public PushConfig(Context context) {
        this.context = context;
    }
}
