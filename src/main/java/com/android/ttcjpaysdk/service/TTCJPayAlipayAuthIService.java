/*
 * Declares a service contract for Alipay authorization that takes an Activity, an auth info
 * string, a reset-password flag and a callback.
 */
package com.android.ttcjpaysdk.service;

import app.cjpay.base.service.IService;

import android.app.Activity;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback;

public interface TTCJPayAlipayAuthIService extends IService {
    void authAlipay(Activity activity, String decryptedAuthInfo, boolean isResetPwdFlow, TTCJPayAlipayAuthCallback callback);
}
