/*
 * Handles a click on the checkout counter by ending ChannelFactory's current channel and closing
 * the activity's retry dialog, without setting a result or leaving the page.
 */
package app.pay.callback2;

import app.pay.channel.ChannelFactory;

import android.view.View;

import com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayCheckoutCounterActivity;

public class CounterDismissListener implements View.OnClickListener {

    public final TTCJPayCheckoutCounterActivity activity;

    public CounterDismissListener(TTCJPayCheckoutCounterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChannelFactory.getInstance().onChannelFinished(ChannelFactory.getInstance().current);
        // The null check lets the click work when no retry dialog exists.
        if (activity.retryDialog != null) {
            activity.retryDialog.dismiss();
        }
    }
}
