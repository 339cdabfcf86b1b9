/*
 * Ends the channel polling run by its owning QueryTimeoutRunnable once the countdown expires.
 * onFinish disables the owner's api so pending poll callbacks stop re-querying, and then finishes
 * the flow as a successful query would. It also cancels outstanding requests and reports a timeout
 * event and a monitor entry.
 */
package app.pay.bindcard;

import android.content.Intent;
import android.os.CountDownTimer;

import java.util.Map;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.device.DeviceUtils;

import app.cashier.CashierSdk;

public class QueryCountDownTimer extends CountDownTimer {
    public final QueryTimeoutRunnable owner;

    public QueryCountDownTimer(QueryTimeoutRunnable owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Cleared first, so an answer arriving after the timeout does not keep the loop going.
        owner.api.enabled = false;
        if (!owner.isBind) {
            BindCardRouter.dispatchScene(owner.context, owner.scene, owner.ticket, true, owner.flag, "");
            if (owner.callback != null) {
                owner.callback.onSuccess();
            }
        } else {
            LocalBroadcastManager.getInstance(owner.context).sendBroadcast(new Intent("com.android.ttcjpaysdk.withdraw.start.query.data.action"));
        }
        owner.api.cancelAll();
        BindCardRouter.reportWithdrawEvent(owner.context, "wallet_bind_card_query_channel_timeout", (Map) null);
        CashierSdk.getInstance().onMonitor("wallet_rd_bind_card_query_channel_timeout", 0, null);
    }
}
