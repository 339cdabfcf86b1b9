/*
 * Queries withdraw information from the cashier server and routes the answer to a result screen.
 * queryWithdrawInfo builds the JSON body and posts it with an ActivityCallback holding the
 * activity, trade number, silent flag and caller callback. Success and error both land in
 * handleWithdrawResponse. Unless silent, it opens the result activity, handles an expired login or
 * shows a toast, and may set the SDK result code. The caller's callback then receives the raw JSON
 * in every case.
 */
package pay.callback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawResultActivity;
import com.ss.android.tutoring.R;

import app.cashier.CashierSdk;
import app.device.DeviceUtils;
import app.network.callback.HttpClient;
import app.pay.request.ProcessInfo2;
import app.pay.request.RiskInfo;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;
import pay.model.ResponseModel;
import app.network.callback.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityCallback implements JsonCallback {

    public final Activity activity;
    /**
     * tag holds the trade number and enabled holds the silent flag, as passed in by
     * queryWithdrawInfo.
     */
    public final String tag;
    public final boolean enabled;
    public final JsonResultCallback callback;

    @Override
    public void onSuccess(JSONObject response) {
        handleWithdrawResponse(activity, tag, enabled, callback, response);
    }

    @Override
    public void onError(JSONObject response) {
        handleWithdrawResponse(activity, tag, enabled, callback, response);
    }

    public ActivityCallback(Activity activity, String tag, boolean enabled, JsonResultCallback callback) {
        this.activity = activity;
        this.tag = tag;
        this.enabled = enabled;
        this.callback = callback;
    }

    public static void queryWithdrawInfo(Activity activity, String tradeNo, ProcessInfo2 processInfo, boolean silent, JsonResultCallback callback) {
        // The merchant_id field in the body is filled from the SDK's deviceToken.
        String merchantId = CashierSdk.getInstance().deviceToken;
        RiskInfo riskInfo = CashierUtils.getRiskInfo(activity, false);
        String url = CashierUtils.getServerUrl(true);
        JSONObject object = new JSONObject();
        String data;
        try {
            object.put("method", "cashdesk.sdk.withdraw.query_info");
            // Null inputs are left out of the body rather than sent as JSON null.
            if (riskInfo != null) {
                object.put("risk_info", riskInfo.toJson());
            }
            if (tradeNo != null) {
                object.put("trade_no", tradeNo);
            }
            if (merchantId != null) {
                object.put("merchant_id", merchantId);
            }
            if (processInfo != null) {
                object.put("process_info", processInfo.toJson());
            }
            data = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            data = null;
        }
        HttpClient.post(url, CashierUtils.buildRequestParams("tp.cashdesk.withdraw_query", data, CashierSdk.getInstance().uid),
                CashierUtils.buildHeaders(url, "tp.cashdesk.withdraw_query"), new ActivityCallback(activity, tradeNo, silent, callback));
    }

    public static void handleWithdrawResponse(Activity activity, String tradeNo, boolean silent, JsonResultCallback callback, JSONObject object) {
        // Silent mode or a null activity skips every screen, toast and result code, and only the
        // callback runs. Otherwise object must not be null.
        if (!silent && activity != null) {
            // A body that contains error_code opens the result screen with no model and sets
            // result code 202.
            if (object.has("error_code")) {
                activity.startActivity(WithdrawResultActivity.createIntent(activity, null, tradeNo));
                activity.overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
                CashierSdk.getInstance().setResultCode(202);
            } else {
                ResponseModel response = DeviceUtils.parseWithdrawInfo(object);
                // Example: CD0000 opens the screen with enabled true and leaves the result code
                // unset. CD0001 reports 108 and runs login-expired handling without opening the
                // screen. Any other code toasts msg when present and opens the screen with enabled
                // false. Both non-success branches set result code 202.
                if ("CD0000".equals(response.code)) {
                    response.enabled = true;
                    activity.startActivity(WithdrawResultActivity.createIntent(activity, response, tradeNo));
                    activity.overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
                } else {
                    if ("CD0001".equals(response.code)) {
                        if (CashierSdk.getInstance() != null) {
                            app.pay.common.util.StringUtils.reportResultCode(108);
                        }
                        CashierUtils.handleLoginExpired((Context) activity);
                    } else {
                        if (!TextUtils.isEmpty(response.msg)) {
                            ViewUtils.showToastWithType(activity, response.msg, 1);
                        }
                        response.enabled = false;
                        activity.startActivity(WithdrawResultActivity.createIntent(activity, response, tradeNo));
                        activity.overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
                    }
                    CashierSdk.getInstance().setResultCode(202);
                }
            }
        }
        // Runs whether or not the call is silent, and passes the unparsed response.
        if (callback != null) {
            callback.onResult(object);
        }
    }
}
