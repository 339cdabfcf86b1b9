/*
 * Builds and posts the password user-verify request for the given password type. The request body
 * carries the device token, risk info, a secure-field descriptor listing "pwd", and optional extra
 * parameters. The reply goes to the caller's JsonCallback. The call handle is kept in verifyCall
 * so that the next request can cancel it.
 */
package app.wallet.password.verify;

import android.app.Activity;

import app.cashier.CashierSdk;
import app.model.ParcelableStringMap;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;
import app.pay.request.ProcessInfo;
import app.cashier.request.PaymentRequestBody;
import cashier.flow.CashierUtils;

/**
 * 密码验证相关的类，Presenter
 */
public class UserVerifyPresenter {

    public Activity activity;
    public Cancelable verifyCall;
    public Cancelable fallbackCall;

    public UserVerifyPresenter(Activity activity, int maskDelayTime) {
        this.activity = activity;
    }

    public void requestVerify(JsonCallback jsonCallback, ParcelableStringMap params, String passwordType) {
        // With no activity there is nothing to read risk info from, so the method returns without
        // sending anything or notifying the callback.
        if (activity == null) {
            return;
        }
        PaymentRequestBody requestBody = new PaymentRequestBody();
        requestBody.merchantId = CashierSdk.getInstance().deviceToken;
        requestBody.riskInfo = CashierUtils.getRiskInfo(activity, false);
        requestBody.secureRequestParams = new ProcessInfo();
        requestBody.secureRequestParams.version = 1;
        requestBody.secureRequestParams.type1 = 2;
        requestBody.secureRequestParams.type2 = 1;
        requestBody.secureRequestParams.fields.add("pwd");
        requestBody.method = "cashdesk.wap.user.userverify";
        requestBody.service = passwordType;
        requestBody.ulpayVersion = "2.0";
        requestBody.pwdLevel = "2";
        // With null params, extraParams is not assigned here.
        if (params != null) {
            requestBody.extraParams = params.params;
        }

        String url = CashierUtils.getServerUrl(true);
        // The previous verify call is cancelled before the field is replaced, so back-to-back
        // requests leave only the newest one tracked.
        if (verifyCall != null) {
            verifyCall.cancel();
        }
        java.util.Map<String, String> data = CashierUtils.buildRequestData("tp.cashdesk.user_verify", requestBody.toJsonString(), CashierSdk.getInstance().uid);
        // The same "tp.cashdesk.user_verify" tag labels both the request data and the headers.
        verifyCall = HttpClient.post(url, data, CashierUtils.getHttpHeaders(url, "tp.cashdesk.user_verify"), jsonCallback);
    }
}
