/*
 * Applies the result of a withdrawal submit to the owning fragment: it stops loading and
 * re-enables the confirm button, then branches on the JSON. A transport error or a reply without
 * "response" shows a network toast. Otherwise the response is parsed into a PayContext, and its
 * code picks the next step: querying withdraw info, an SMS check, login, a web page, a toast or a
 * limit tip. Most outcomes are also tracked through trackConfirm with the request tag and a short
 * reason.
 */
package app.wallet.withdraw.ui;

import pay.callback.ActivityCallback;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.tutoring.R;

import org.json.JSONObject;

import app.cashier.CashierSdk;
import app.pay.common.util.StringUtils;
import app.device.DeviceUtils;
import app.pay.request.BalanceInfo;
import app.pay.request.CashDeskInfo;
import app.pay.request.PayContext;
import pay.bindcard.model.ApiResponse;
import pay.callback.JsonResultCallback;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;
import pay.activity.SingleFragmentActivity;

public class PayResultRunnable implements Runnable
{
    public final WithdrawFragment owner;
    public final JSONObject response;
    public final String requestTag;

    public PayResultRunnable(WithdrawFragment owner, JSONObject response, String requestTag)
    {
        this.owner = owner;
        this.response = response;
        this.requestTag = requestTag;
    }

    @Override
    public void run()
    {
        // The reply can arrive after the fragment has detached; with no activity, nothing is
        // touched.
        if (this.owner.getActivity() == null) {
            return;
        }
        this.owner.stopLoading();
        this.owner.updateConfirmButton(true);
        ((SingleFragmentActivity) this.owner.getActivity()).setLoading(false);
        if (this.response.has("error_code")) {
            this.owner.trackConfirm(this.requestTag, "网络问题");
            ViewUtils.showToast(this.owner.getActivity(), this.owner.getActivity().getResources().getString(R.string.tt_cj_pay_network_error), 1);
        } else if (this.response.has("response"))
        {
            JSONObject payResponse = this.response.optJSONObject("response");
            // If "response" is not a JSON object, nothing further happens.
            if (payResponse != null) {

                PayContext payContext = CashierUtils.parsePayContext(payResponse);
                // CD0000 leads on only when a trade number (orderId) is present. Without one it is just
                // tracked.
                if ("CD0000".equals(payContext.code)) {
                    if (!TextUtils.isEmpty(payContext.orderId))
                    {
                        this.owner.trackConfirm(this.requestTag, "提交成功");
                        Activity activity = this.owner.getActivity();
                        // The order id goes in as the second argument, with the pending cash
                        // desk's processInfo when one exists, and the callback ignores the result.
                        String returnUrl = payContext.orderId;
                        CashDeskInfo pendingInfo = CashierSdk.pendingCashdesk;
                        ActivityCallback.queryWithdrawInfo(activity, returnUrl, pendingInfo != null ? pendingInfo.processInfo : null, false, new JsonResultCallback() {
                            @Override
                            public void onResult(JSONObject json) {}
                        });
                    }
                    else
                    {
                        this.owner.trackConfirm(this.requestTag, "缺少trade_no");
                    }
                }
                else
                {
                    // Every non-success code is tracked with the server message before branching.
                    this.owner.trackConfirm(this.requestTag, payContext.msg);
                    // An extraInfo of type "1" is shown as a dialog by the activity and skips all
                    // code-specific handling below.
                    if ((payContext.extraInfo != null) && ("1".equals(payContext.extraInfo.type))) {
                        this.owner.updateConfirmButton(true);
                        ((SingleFragmentActivity) this.owner.getActivity()).showDialog(payContext.extraInfo);
                    }
                    else
                    {
                        this.owner.stopLoading();
                        if ("CD2105".equals(payContext.code))
                        {
                            // The SMS token is stored in a static field of the check activity so
                            // it is in place before goToCheck(1, false) is called.
                            WithdrawPwdOrSmsCodeCheckActivity.sendSmsToken = payContext.smsToken;
                            this.owner.goToCheck(1, false);
                            this.owner.updateConfirmButton(true);
                        }
                        else if ("CD0001".equals(payContext.code))
                        {
                            StringUtils.reportCode(108);
                            CashierUtils.openLoginPage(this.owner.getActivity());
                            this.owner.updateConfirmButton(true);
                        }
                        else if ("CD2104".equals(payContext.code))
                        {
                            // Opens the pending cash desk's amountInfo url and finishes this
                            // activity; with no url, it only re-enables the button.
                            CashDeskInfo pendingInfo = CashierSdk.pendingCashdesk;
                            if (pendingInfo != null)
                            {
                                BalanceInfo amountInfo = pendingInfo.amountInfo;
                                if ((amountInfo != null) && (!TextUtils.isEmpty(amountInfo.url)))
                                {
                                    Intent intent = H5Activity.createIntent(this.owner.getActivity(), CashierSdk.pendingCashdesk.amountInfo.url, "", true, "0", "#ffffff");
                                    this.owner.getActivity().startActivity(intent);
                                    CashierUtils.finishActivity(this.owner.getActivity());
                                }
                            }
                            this.owner.updateConfirmButton(true);
                        }
                        else if (!ApiResponse.isBindCardError(payContext.code))
                        {
                            if ((!TextUtils.isEmpty(payContext.msg)) && (this.owner.getActivity() != null)) {
                                ViewUtils.showToast(this.owner.getActivity(), payContext.msg, 1);
                            }
                            this.owner.updateConfirmButton(true);
                        }
                        else
                        {
                            this.owner.showLimitTip(payContext.msg, ApiResponse.parseErrorCode(payContext.code));
                        }
                    }
                }
            }
        }
        else
        {
            // Reached when the reply has neither error_code nor response.
            this.owner.trackConfirm(this.requestTag, "response为空");
            ViewUtils.showToast(this.owner.getActivity(), this.owner.getActivity().getResources().getString(R.string.tt_cj_pay_network_error), 1);
        }
    }
}
