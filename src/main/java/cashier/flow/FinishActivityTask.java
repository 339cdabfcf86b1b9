/*
 * Runnable that finishes the given activity only if it is not already finishing, and then reports
 * it to CashierUtils.notifyActivityFinished.
 */
package cashier.flow;

import android.app.Activity;

public final class FinishActivityTask implements Runnable {
    public final Activity activity;

    public FinishActivityTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.finish();
            CashierUtils.notifyActivityFinished(this.activity);
        }
    }
}
