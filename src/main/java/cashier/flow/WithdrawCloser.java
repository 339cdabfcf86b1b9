/*
 * Withdraw-service callback that finishes the held context through CashierUtils.finishActivity on
 * completion if it is an Activity; any other context is left alone.
 */
package cashier.flow;

import android.app.Activity;
import android.content.Context;

import com.android.ttcjpaysdk.service.TTCJPayWithdrawIService;

public final class WithdrawCloser implements TTCJPayWithdrawIService.WithdrawCallback {
    public final Context context;

    public WithdrawCloser(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete() {
        if (context instanceof Activity) {
            CashierUtils.finishActivity((Activity) context);
        }
    }
}
