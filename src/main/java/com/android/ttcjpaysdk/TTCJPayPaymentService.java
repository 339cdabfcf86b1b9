package com.android.ttcjpaysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.ttcjpaysdk.service.TTCJPayPaymentIService;
import com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayCheckoutCounterActivity;

/**
 * The pay SDK's payment service (loaded by name by CjPayServiceManager): opens the checkout counter.
 */
public class TTCJPayPaymentService implements TTCJPayPaymentIService {
    @Override
    public void startTTCJPayCheckoutCounterActivity(Context context) {
        if (context != null) {
            context.startActivity(getCheckoutCounterIntent(context));
        }
    }

    @Override
    public Intent getCheckoutCounterIntent(Context context) {
        Intent intent = new Intent(context, TTCJPayCheckoutCounterActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
