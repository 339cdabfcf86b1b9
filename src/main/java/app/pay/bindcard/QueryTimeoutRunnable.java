/*
 * Holds the poll parameters. When run, it starts the first channel query and a 10-second
 * QueryCountDownTimer that owns this object, so whichever of success or timeout comes first
 * finishes the flow.
 */
package app.pay.bindcard;

import android.content.Context;
import android.os.CountDownTimer;

import app.bindcard.request.CashdeskApi;

public final class QueryTimeoutRunnable implements Runnable {

    public final CashdeskApi api;
    public final boolean isBind;
    public final Context context;
    public final int scene;
    public final String ticket;
    public final boolean flag;
    public final BindCardRouter.SuccessCallback callback;

    public QueryTimeoutRunnable(CashdeskApi api, boolean isBind, Context context, int scene, String ticket, boolean flag, BindCardRouter.SuccessCallback callback) {
        this.api = api;
        this.isBind = isBind;
        this.context = context;
        this.scene = scene;
        this.ticket = ticket;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public void run() {
        // At expiry the timer reads this object's fields to dispatch the scene.
        CountDownTimer timer = new QueryCountDownTimer(this, 10000L, 10000L);
        BindCardRouter.pollBindCardQuery(this.context, this.api, timer, this.isBind, this.callback, this.scene, this.ticket, this.flag);
        timer.start();
    }
}
