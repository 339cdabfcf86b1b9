/*
 * Declares the withdraw service contract, which mixes screen launchers, Intent factories, a
 * withdraw-create request with its response handler, and asynchronous parameter fetches.
 * getWithdrawCreateRequest returns a Cancelable so the caller can abort the request, and its
 * result arrives through the given JsonCallback. processWithdrawCreateResponse continues through a
 * CashierUtils.NavigateCallback, while both parameter fetches report through WithdrawCallback. The
 * campaign number has both a getter and a setter, so implementations keep it between calls.
 */
package com.android.ttcjpaysdk.service;

import app.network.callback.Cancelable;
import app.network.callback.JsonCallback;
import app.cjpay.base.service.IService;
import cashier.flow.CashierUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.json.JSONObject;

public interface TTCJPayWithdrawIService extends IService {
    void startTTCJPayWithdrawMainActivity(Context context);

    void uploadBindPhoneEvent(Context context, String eventType, Map<String, String> map);

    void startTTCJPayForgotPasswordActivity(Context context);

    void startActivateCardActivityForPay(Activity activity, String schema);

    Cancelable getWithdrawCreateRequest(JsonCallback jsonCallback);

    void processWithdrawCreateResponse(Context context, JSONObject response, boolean checkResponse, long cardTypeId, CashierUtils.NavigateCallback navigateCallback);

    void fetchUnionPassAndULPayParams(Context context, final WithdrawCallback callback);

    void fetchUnionPassAndULPayParamsForPay(Context context, final WithdrawCallback callback);

    void startTTCJPayBankCardActivity(Context context, String schema);

    String getSpecificCampaignNo();

    void setSpecificCampaignNo(String campaignNo);

    Intent getTTCJPayPasswordComponentActivityIntent(Context context);

    Intent getTTCJPayBankCardActivityIntent(Context context);

    /**
     * Signals completion only and carries no result or error.
     */
    public interface WithdrawCallback {
        void onComplete();
    }
}
