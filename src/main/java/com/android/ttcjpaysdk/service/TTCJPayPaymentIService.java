/*
 * Declares a checkout-counter contract in which one method starts the screen directly and the
 * other returns an Intent for the caller to launch.
 */
package com.android.ttcjpaysdk.service;

import app.cjpay.base.service.IService;

import android.content.Context;
import android.content.Intent;

public interface TTCJPayPaymentIService extends IService {
    void startTTCJPayCheckoutCounterActivity(Context context);

    Intent getCheckoutCounterIntent(Context context);
}
