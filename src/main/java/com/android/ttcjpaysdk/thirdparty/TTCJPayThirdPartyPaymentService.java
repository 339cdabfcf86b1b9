/*
 * Runs each payment through a new PayManager built from the call's arguments and keeps no state
 * between calls; the interface's payChannel parameter is named appid here.
 */
package com.android.ttcjpaysdk.thirdparty;

import app.pay.channel.PayManager;

import android.content.Context;

import com.android.ttcjpaysdk.service.TTCJPayThirdPartyPaymentIService;

import org.json.JSONObject;

public class TTCJPayThirdPartyPaymentService implements TTCJPayThirdPartyPaymentIService {

    @Override
    public void executePay(Context context, String signOrder, String appid, JSONObject params, PaymentCallback paymentCallback) {
        PayManager payManager = new PayManager(context, signOrder, appid, params, paymentCallback);
        payManager.pay();
    }
}
