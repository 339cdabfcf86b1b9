/*
 * Implements TTCJPayWithdrawIService by sending withdraw, password and bank-card requests on to
 * activities and helpers elsewhere in the SDK. The navigation methods build intents for the
 * password, bank-card, withdraw and forgot-password pages. The bind-card methods write and read
 * static fields on BindCardRouter (sceneCode and code), so fetchUnionPassAndULPayParams uses
 * whatever scene code was last stored there, for example 1005 after
 * startActivateCardActivityForPay. Network requests and response handling go to CashierUtils and
 * WithdrawResultHandler.
 */
package com.android.ttcjpaysdk.paymanager;

import app.pay.bindcard.BindCardRouter;
import app.network.callback.Cancelable;
import app.network.callback.JsonCallback;
import cashier.flow.CashierUtils;
import cashier.flow.WithdrawResultHandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordComponentActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMainActivity;
import com.android.ttcjpaysdk.service.TTCJPayWithdrawIService;

import java.util.Map;

import org.json.JSONObject;

import app.device.DeviceUtils;

public class TTCJPayWithdrawService implements TTCJPayWithdrawIService {
    /**
     * The field is static, so every instance in the process shares one value, and it stays null
     * until setSpecificCampaignNo is first called.
     */
    private static String specificCampaignNo;

    @Override
    public void setSpecificCampaignNo(String specificCampaignNo) {
        TTCJPayWithdrawService.specificCampaignNo = specificCampaignNo;
    }

    @Override
    public String getSpecificCampaignNo() {
        return specificCampaignNo;
    }

    @Override
    public Intent getTTCJPayPasswordComponentActivityIntent(Context context) {
        return new Intent(context, PasswordComponentActivity.class);
    }

    @Override
    public Intent getTTCJPayBankCardActivityIntent(Context context) {
        return new Intent(context, BankCardActivity.class);
    }

    @Override
    public void startTTCJPayWithdrawMainActivity(Context context) {
        // The caller is not finished and stays under the withdraw page, and the entry animation is
        // applied only when the context is an Activity.
        Intent intent = new Intent(context, WithdrawMainActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            CashierUtils.startWithAnimation((Activity) context);
        }
    }

    @Override
    public void startActivateCardActivityForPay(Activity activity, String merchantId) {
        // A null activity makes the call do nothing and leaves BindCardRouter untouched. The
        // router fields are written before the page starts so that the password component and
        // later bind-card queries see the pay scene and this merchant id. After that, the caller
        // finishes with the exit animation.
        if (activity != null) {
            // 1005 is the scene code of the pay flow
            BindCardRouter.sceneCode = 1005;
            BindCardRouter.code = merchantId;
            Intent intent = new Intent(activity, PasswordComponentActivity.class);
            // PasswordComponentActivity reads this key to choose its execute type, and this entry
            // passes the value 11.
            intent.putExtra("TTCJPayKeyPasswordExecuteTypeParams", 11);
            activity.startActivity(intent);
            CashierUtils.finishWithAnimation(activity);
        }
    }

    @Override
    public void startTTCJPayForgotPasswordActivity(Context context) {
        Intent intent = new Intent(context, ForgotPasswordActivity.class);
        // Unlike startTTCJPayWithdrawMainActivity, this method finishes the calling Activity after
        // it launches the page.
        context.startActivity(intent);
        if (context instanceof Activity) {
            CashierUtils.finishWithAnimation((Activity) context);
        }
    }

    @Override
    public void startTTCJPayBankCardActivity(Context context, String bankCardInfoId) {
        Intent intent = new Intent(context, BankCardActivity.class);
        // The card id extra is added only for a non-null, non-empty id, so in those cases
        // BankCardActivity receives no id at all.
        if (!TextUtils.isEmpty(bankCardInfoId)) {
            intent.putExtra("TTCJPayKeyBankCardUidParams", bankCardInfoId);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            CashierUtils.finishWithAnimation((Activity) context);
        }
    }

    @Override
    public Cancelable getWithdrawCreateRequest(JsonCallback jsonCallback) {
        return CashierUtils.createWithdrawCreateRequest(jsonCallback);
    }

    @Override
    public void fetchUnionPassAndULPayParams(Context context, WithdrawCallback callback) {
        // Queries with the scene code currently stored on BindCardRouter, whereas the ForPay
        // variant below always queries with 1005.
        BindCardRouter.queryBindCardInfo(context, BindCardRouter.sceneCode, callback);
    }

    @Override
    public void fetchUnionPassAndULPayParamsForPay(Context context, WithdrawCallback callback) {
        BindCardRouter.queryBindCardInfo(context, 1005, callback);
    }

    @Override
    public void uploadBindPhoneEvent(Context context, String eventName, Map<String, String> params) {
        BindCardRouter.reportWithdrawEvent(context, eventName, params);
    }

    @Override
    public void processWithdrawCreateResponse(
            Context context,
            JSONObject response,
            boolean isFrontCounterSign,
            long appId,
            CashierUtils.NavigateCallback callback
    ) {
        // run() is called directly rather than posted, so the handler's work starts on the calling
        // thread, and navigation results go to callback.
        new WithdrawResultHandler(response, callback, context, isFrontCounterSign, appId).run();
    }
}
