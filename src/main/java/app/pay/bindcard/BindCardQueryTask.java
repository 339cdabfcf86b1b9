/*
 * Polls the channel query for the current order and opens the withdraw page either on a successful
 * answer or after 10 seconds. run sends the first query with a QueryPollCallback, which keeps
 * re-querying until success or until the request's enabled flag is cleared. The timer's onFinish
 * clears that flag, cancels outstanding requests and reports the timeout.
 */
package app.pay.bindcard;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import java.util.Map;

import app.device.DeviceUtils;

import app.bindcard.request.CashdeskApi;
import app.cashier.CashierSdk;

public final class BindCardQueryTask implements Runnable {

    public final Activity activity;
    public final CashdeskApi request;

    public BindCardQueryTask(Activity activity, CashdeskApi request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {
        // onTick is empty, so only the 10-second expiry has any effect.
        CountDownTimer timer = new CountDownTimer(10000L, 10000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                BindCardRouter.openWithdrawPage(activity);
                request.enabled = false;
                request.cancelAll();
                BindCardRouter.reportWithdrawEvent(activity, "wallet_bind_card_query_channel_timeout", (Map) null);
                CashierSdk.getInstance().onMonitor("wallet_rd_bind_card_query_channel_timeout", 0, null);
            }
        };
        QueryPollCallback callback = new QueryPollCallback(activity, timer, request);
        if (!TextUtils.isEmpty(BindCardRouter.bizOrderNo) && request != null) {
            request.queryChannels(activity, BindCardRouter.bizOrderNo, callback);
        }
        // The timer starts even when no query was sent because bizOrderNo is empty, so the timeout
        // path still opens the withdraw page.
        timer.start();
    }
}
