/*
 * Routes the password-check result on the withdraw screen by its code. The success code moves on
 * to requesting an SMS code for the order. Each failure code leads to its own mix of error
 * display, retry or lock text, a switch to SMS verification, cashier exit, an H5 page or a result
 * returned to the caller. Every path past the detached-activity check calls reportConfirm exactly
 * once, before any UI change. All state is shared through fragment fields: payContext is only
 * read, while impressionCount and loading are written.
 */
package app.wallet.withdraw.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawPwdOrSmsCodeCheckActivity;
import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.tutoring.R;

import java.util.HashMap;

import app.cashier.CashierSdk;
import app.device.DeviceUtils;
import pay.activity.SingleFragmentActivity;
import pay.bindcard.model.ApiResponse;
import app.pay.common.util.StringUtils;
import cashier.flow.CashierUtils;

/**
 * Applies the password-check result held in fragment.payContext to the withdraw screen. The response
 * is read when this runs, so the fragment must already hold it when this is posted.
 */
public class PasswordCheckRunnable implements Runnable {
    public final long startTime;
    public final String requestId;
    public final WithdrawPasswordFragment fragment;
    /**
     * Passed to setMobile on the host activity in the CD2105 and CD2104 branches, and read nowhere
     * else.
     */
    public final String token;

    public PasswordCheckRunnable(
            WithdrawPasswordFragment fragment, String requestId, long startTime, String token) {
        this.fragment = fragment;
        this.requestId = requestId;
        this.startTime = startTime;
        this.token = token;
    }

    @Override
    public void run() {
        // Returns early when the fragment is detached, because almost every branch below
        // dereferences getActivity() or its resources.
        if (fragment.getActivity() == null) {
            return;
        }

        // On the success code an order id is needed to go on to the SMS step. Without one, the
        // missing trade number is reported and showError is called with an empty message instead.
        if ("CD0000".equals(fragment.payContext.code)) {
            if (TextUtils.isEmpty(fragment.payContext.orderId) || fragment.getActivity() == null) {
                fragment.reportConfirm(requestId, "缺少trade_no", startTime);
                fragment.showError(true, "", false);
            } else {
                // The activity is cast to WithdrawPwdOrSmsCodeCheckActivity, so this path only
                // works when the fragment is hosted by that activity.
                fragment.reportConfirm(requestId, "提交成功", startTime);
                ((WithdrawPwdOrSmsCodeCheckActivity) fragment.getActivity()).requestSmsCode(
                        fragment.payContext.orderId);
            }

            // The counter is incremented first, and reportResult receives the value from before
            // the increment. For example, a count of 2 becomes 3 and reportResult gets 2.
            fragment.impressionCount += 1;
            fragment.reportResult("1", fragment.impressionCount - 1);
            fragment.reportConfirmTime("1");
        } else {
            // Any non-success code is reported with the server message before a branch is chosen.
            // The branches are tested in order, so a dialog of type "1" takes precedence over
            // every specific code below.
            fragment.reportConfirm(requestId, fragment.payContext.msg, startTime);

            if (fragment.payContext.dialogParams != null
                    && "1".equals(fragment.payContext.dialogParams.type)) {
                // loading is cleared before the dialog is handed on. handleConfirmResult is
                // reached only when the host is a SingleFragmentActivity; otherwise only the error
                // state is shown.
                fragment.loading = false;
                fragment.onPasswordFailed(true);
                fragment.showError(true, "", false);

                if (fragment.getActivity() != null
                        && fragment.getActivity() instanceof SingleFragmentActivity) {
                    fragment.handleConfirmResult(fragment.payContext.dialogParams);
                }
            } else if ("MT1001".equals(fragment.payContext.code)) {
                // Handles a wrong password with retries left: remainRetryCount is the format
                // argument of the tips string. For example, a count of 3 is passed as 3.
                fragment.onPasswordFailed(true);

                String retryInfo = "";
                // A remainRetryCount of zero or less leaves the message empty. Both locale branches
                // format the same string.
                if (fragment.payContext.remainRetryCount > 0) {
                    if ("en".equals(CashierSdk.getInstance().locale)) {
                        if (fragment.getActivity() != null) {
                            retryInfo = fragment.getActivity().getResources().getString(R.string.tt_cj_pay_password_wrong_tips, fragment.payContext.remainRetryCount);
                        }
                    } else {
                        if (fragment.getActivity() != null) {
                            retryInfo = fragment.getActivity().getResources().getString(R.string.tt_cj_pay_password_wrong_tips, fragment.payContext.remainRetryCount);
                        }
                    }
                }

                //密码错误但是还可以重试
                fragment.showError(true, retryInfo, false);
            } else if ("MT1002".equals(fragment.payContext.code)) {
                fragment.onPasswordFailed(true);

                String lockInfo = "";
                // remainLockDesc takes precedence over remainLockSeconds. If neither is set, lockInfo stays
                // empty. For "en" the parts are joined with spaces: with remainLockSeconds 30 the middle
                // reads " 30 seconds ". Other locales get "30秒" with no spaces.
                if (!TextUtils.isEmpty(fragment.payContext.remainLockDesc)) {
                    if ("en".equals(CashierSdk.getInstance().locale)) {
                        if (fragment.getActivity() != null) {
                            lockInfo = fragment.getActivity().getResources().getString(R.string.tt_cj_pay_password_locked_and_wait) + " "
                                    + fragment.payContext.remainLockDesc + " " +
                                    fragment.getActivity().getResources().getString(R.string.tt_cj_pay_password_retry);
                        }
                    } else {
                        if (fragment.getActivity() != null) {
                            lockInfo = fragment.getActivity().getResources().getString(R.string.tt_cj_pay_password_locked_and_wait)
                                    + fragment.payContext.remainLockDesc + fragment.getActivity().getResources().getString(R.string.tt_cj_pay_password_retry);
                        }
                    }
                } else {
                    if (fragment.payContext.remainLockSeconds > 0) {
                        if ("en".equals(CashierSdk.getInstance().locale)) {
                            if (fragment.getActivity() != null) {
                                lockInfo = fragment.getActivity().getResources().getString(R.string.tt_cj_pay_password_locked_and_wait) + " "
                                        + fragment.payContext.remainLockSeconds + " seconds " +
                                        fragment.getActivity().getResources().getString(R.string.tt_cj_pay_password_retry);
                            }
                        } else {
                            if (fragment.getActivity() != null) {
                                lockInfo = fragment.getActivity().getResources().getString(R.string.tt_cj_pay_password_locked_and_wait)
                                        + fragment.payContext.remainLockSeconds + "秒" +
                                        fragment.getActivity().getResources().getString(R.string.tt_cj_pay_password_retry);
                            }
                        }
                    }
                }
                fragment.showError(true, lockInfo, false);
            } else if ("CD2105".equals(fragment.payContext.code)) {
                ((WithdrawPwdOrSmsCodeCheckActivity) fragment.getActivity()).setMobile(token);
                ((WithdrawPwdOrSmsCodeCheckActivity) fragment.getActivity()).setSendSmsToken(
                        fragment.payContext.smsToken);

                // After the risk event is reported, the activity switches check type with the
                // arguments -1, 1 and true. The empty error is shown 300 ms later through
                // rootView.
                if (fragment.getActivity() != null) {
                    DeviceUtils.reportEvent("wallet_verify_password_sms_risk_management", new HashMap<>());
                    ((WithdrawPwdOrSmsCodeCheckActivity) fragment.getActivity()).switchCheckType(
                            -1, 1, true);
                }

                if (fragment.rootView != null) {
                    // The delayed callback re-reads getActivity() when it fires, because the
                    // fragment may detach or the activity may finish during the 300 ms. No
                    // callback is posted when rootView is null.
                    fragment.rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                                fragment.showError(true, "", false);
                            }
                        }
                    }, 300);
                }

                // Passes false here, unlike the wrong-password and lock branches, which pass true.
                fragment.onPasswordFailed(false);
            } else if ("CD0001".equals(fragment.payContext.code)) {
                // Clears the error state and leaves the cashier through exitCashier with the
                // current activity. notifyPayResult(108) runs only when a CashierSdk instance
                // exists.
                fragment.onPasswordFailed(false);
                fragment.showError(true, "", false);
                if (CashierSdk.getInstance() != null) {
                    StringUtils.notifyPayResult(108);
                }
                CashierUtils.exitCashier(fragment.getActivity());
            } else if ("CD2104".equals(fragment.payContext.code)) {
                ((WithdrawPwdOrSmsCodeCheckActivity) fragment.getActivity()).setMobile(token);

                // The H5 page opens only when the pending cashdesk has an amountInfo with a
                // non-empty url. In every case the empty error is then shown and
                // onPasswordFailed(false) follows.
                if (CashierSdk.pendingCashdesk != null
                        && CashierSdk.pendingCashdesk.amountInfo != null) {
                    if (!TextUtils.isEmpty(CashierSdk.pendingCashdesk.amountInfo.url)) {
                        Intent intent = H5Activity.createIntent(fragment.getActivity(),
                                CashierSdk.pendingCashdesk.amountInfo.url,
                                "", true, "0", "#ffffff");
                        fragment.getActivity().startActivity(intent);
                        CashierUtils.applyActivityAnimation(fragment.getActivity());
                    }
                }

                fragment.showError(true, "", false);
                fragment.onPasswordFailed(false);
            } else if (ApiResponse.isBindCardError(fragment.payContext.code)) {
                // For codes that isBindCardError accepts, the parsed code and the server message
                // are returned under the two limit-flow extras with RESULT_OK. onBackPressed then
                // closes the screen, so the caller receives them.
                fragment.onPasswordFailed(true);
                if (fragment.getActivity() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("tt_cj_pay_intent_params_limit_flow_seconds",
                            ApiResponse.parseErrorCode(fragment.payContext.code));
                    intent.putExtra("tt_cj_pay_intent_params_limit_flow_tips",
                            fragment.payContext.msg);
                    fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                    fragment.getActivity().onBackPressed();
                }
            } else {
                // Fallback for any other code. It shows the server message with the third
                // showError argument set to true, as the empty-response case does.
                fragment.onPasswordFailed(true);
                fragment.showError(true, fragment.payContext.msg, true);
            }
        }
    }
}
