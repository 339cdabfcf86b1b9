/*
 * Handles a click on the checkout counter: it ends ChannelFactory's current channel, closes the
 * activity's retry dialog if there is one, sets result codes on the CashierSdk singleton and then
 * goes back.
 */
package app.pay.callback2;

import app.cashier.CashierSdk;
import app.pay.channel.ChannelFactory;
import cashier.flow.CashierUtils;

import android.view.View;

import com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayCheckoutCounterActivity;

public class CounterBackListener implements View.OnClickListener {

    public final TTCJPayCheckoutCounterActivity activity;

    public CounterBackListener(TTCJPayCheckoutCounterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChannelFactory.getInstance().onChannelFinished(ChannelFactory.getInstance().current);
        if (activity.retryDialog != null) {
            activity.retryDialog.dismiss();
        }
        CashierSdk sdk = CashierSdk.getInstance();
        // Two result codes are set in order: the fixed 101 first, then the code that CashierUtils
        // derives from the activity.
        sdk.setResultCode(101);
        sdk.setResultCode(CashierUtils.getResultCode(activity));
        activity.onBackPressed();
    }
}
