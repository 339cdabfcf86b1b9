/*
 * Declares a third-party payment contract that takes a signed order, a pay channel, JSON pay info
 * and a callback whose nested interface declares no methods.
 */
package com.android.ttcjpaysdk.service;

import app.cjpay.base.service.IService;

import android.content.Context;

import org.json.JSONObject;

public interface TTCJPayThirdPartyPaymentIService extends IService {
    void executePay(Context context, String signORder, String payChannel, JSONObject payInfo, PaymentCallback callback);

    interface PaymentCallback {

    }
}
