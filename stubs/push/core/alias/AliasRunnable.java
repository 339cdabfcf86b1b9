// Stand-in for the push SDK's alias task: registers the alias manager for the context, on the
// SDK's worker thread.
package push.core.alias;

import android.content.Context;

import push.core.AliasManager;
import push.core.PushComponents;
import push.core.query.AliasCallback;

public class AliasRunnable implements Runnable {
    private final Context context;
    private final AliasCallback callback;

    public AliasRunnable(Context context, AliasCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        ((AliasManager) PushComponents.instance.getAliasManager()).register(context);
    }

    /** The channel's adapter class name, as the channel table holds it. */
    public static String getChannelName(Context context, int pushType) {
        return push.core.query.AliasQueryHelper.getInstance(context).query(pushType, null).first;
    }
}
