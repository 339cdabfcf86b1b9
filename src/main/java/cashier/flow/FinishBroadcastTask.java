/*
 * Runnable that sends two in-process broadcasts through LocalBroadcastManager, one for each fixed
 * action string, to receivers in the same app; with a null context it does nothing.
 */
package cashier.flow;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class FinishBroadcastTask implements Runnable {
    public final Context context;

    public FinishBroadcastTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (context != null) {
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("com.android.ttcjpaysdk.ttcjpaywebview.finish.all.h5.activity.action"));
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("com.android.ttcjpaysdk.bind.card.all.page.finish.action"));
        }
    }
}
