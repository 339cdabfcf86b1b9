/*
 * Registers the alias manager against a stored context when run, so the registration can be passed
 * to whatever executes ContextTaskRunnable instances.
 */
package push.core;

import android.content.Context;

import push.core.support.ContextTaskRunnable;

public class ContextTask implements ContextTaskRunnable {
    public final AliasManager aliasManager;
    public final Context context;

    public ContextTask(AliasManager aliasManager, Context context) {
        this.aliasManager = aliasManager;
        this.context = context;
    }

    @Override
    public void run() {
        this.aliasManager.register(this.context);
    }
}
