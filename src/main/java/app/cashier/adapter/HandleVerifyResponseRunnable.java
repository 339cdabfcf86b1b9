/*
 * Acts on the verification result stored in the fragment's checkResult and picks the screen's next
 * step from its code and from the payMethod captured at construction. On CD0000 it hands off by
 * payment method and records success tracking. On any other code it records the SMS failure and
 * takes the first matching branch, which shows the failure, a dialog, closes the cashier or posts
 * a delayed retry. It changes view visibility, so it has to run on the main thread, as Android
 * requires.
 */
package app.cashier.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.web.H5Activity;
import com.ss.android.tutoring.R;

import app.cashier.CashierSdk;
import app.pay.contract.CheckoutCounterView;
import cashier.flow.CashierUtils;

class HandleVerifyResponseRunnable implements Runnable {
    private final VerificationCodeFragment fragment;
    private final String payMethod;
    HandleVerifyResponseRunnable(VerificationCodeFragment vf, String m) { this.fragment = vf; this.payMethod = m; }
    @Override public void run() {
        if ("CD0000".equals(fragment.checkResult.code)) {
            // The two methods routed to launchWxOrAlipay hide the loading layout and show the back
            // view before launching with checkResult.payParams, so the screen does not stay in its
            // loading state.
            if ("wx".equals(payMethod) || "alipay".equals(payMethod)) {
                if (fragment.loadingOuterLayout != null) {
                    fragment.loadingOuterLayout.setVisibility(View.GONE);
                }
                if (fragment.backView != null) {
                    fragment.backView.setVisibility(View.VISIBLE);
                }
                fragment.launchWxOrAlipay(fragment.checkResult.payParams, payMethod);
            } else if ("balance".equals(payMethod) || "quickpay".equals(payMethod)) {
                ((CheckoutCounterView)fragment.getActivity()).updateDisplay(-1, 3, fragment.isCertStatus(), true);
            } else {
                // Any other method only restores these two views; nothing is launched and no
                // display update is sent.
                if (fragment.loadingOuterLayout != null) {
                    fragment.loadingOuterLayout.setVisibility(View.GONE);
                }
                if (fragment.backView != null) {
                    fragment.backView.setVisibility(View.VISIBLE);
                }
            }
            // The success path passes false as the first argument, while every failure branch that
            // calls handleVerifyFailure passes true.
            fragment.handleVerifyFailure(false, "", false);
            // trackNextStep and trackConfirmTime get "1" here and "0" in every failure branch that
            // records them.
            fragment.trackNextStep("1");
            fragment.trackConfirmTime("1");
            if (fragment.getActivity() != null && fragment.getActivity() instanceof CheckoutCounterView) {
                CashierUtils.trackEvent("tt_cj_pay_aggregate_payment_pre_selected_payment", ((CheckoutCounterView)fragment.getActivity()).getPayUrl());
            }
            fragment.trackSmsResult(true);
        } else {
            // Called before branching, so the failure is recorded once for every code other than
            // CD0000, whichever branch follows.
            fragment.trackSmsResult(false);
            // The dialog flag is tested before any specific code, so a PS1302 or TS6001 response
            // that also carries showFlag "1" takes this path.
            if (fragment.checkResult.dialogParams != null && "1".equals(fragment.checkResult.dialogParams.showFlag)) {
                // requesting is cleared only here and in the TS6001 branch; the other failure
                // branches leave it as it was.
                fragment.requesting = false;
                fragment.handleVerifyFailure(true, "", false);
                fragment.trackNextStep("0");
                fragment.trackConfirmTime("0");
                if (fragment.getActivity() != null && fragment.getActivity() instanceof CheckoutCounterView) {
                    fragment.handleDialogInfo(fragment.checkResult.dialogParams);
                }
            } else if ("PS1302".equals(fragment.checkResult.code)) {
                // PS1302 and PS1303 both show the server's msg, but each tracks a different
                // localized error string.
                fragment.handleVerifyFailure(true, fragment.checkResult.msg, false);
                fragment.trackNextStep("0");
                fragment.trackConfirmTime("0");
                fragment.trackErrorInfo(fragment.getActivity().getResources().getString(R.string.tt_cj_pay_verification_code_error));
            } else if ("PS1303".equals(fragment.checkResult.code)) {
                fragment.handleVerifyFailure(true, fragment.checkResult.msg, false);
                fragment.trackNextStep("0");
                fragment.trackConfirmTime("0");
                fragment.trackErrorInfo(fragment.getActivity().getResources().getString(R.string.tt_cj_pay_verification_code_timeout));
            } else if ("CD0001".equals(fragment.checkResult.code)) {
                // Result code 108 is set and delivered through callbackResult before the cashier
                // is closed.
                fragment.handleVerifyFailure(true, "", false);
                fragment.trackNextStep("0");
                fragment.trackConfirmTime("0");
                CashierSdk sdk = CashierSdk.getInstance();
                sdk.setResultCode(108);
                sdk.callbackResult();
                CashierUtils.closeCashier((Context) fragment.getActivity());
            } else if ("CD2104".equals(fragment.checkResult.code)) {
                // The H5 page opens only when cashdeskInfo, its amountInfo and a non-empty h5Url
                // are all present; the failure display and tracking happen either way.
                if (CashierSdk.cashdeskInfo != null && CashierSdk.cashdeskInfo.amountInfo != null && !TextUtils.isEmpty(CashierSdk.cashdeskInfo.amountInfo.h5Url)) {
                    Intent intent = H5Activity.a(fragment.getActivity(), CashierSdk.cashdeskInfo.amountInfo.h5Url, "", true, "0", "#ffffff");
                    fragment.getActivity().startActivity(intent);
                    CashierUtils.executeActivityAnimation(fragment.getActivity());
                }
                fragment.handleVerifyFailure(true, "", false);
                fragment.trackNextStep("0");
                fragment.trackConfirmTime("0");
            } else if ("TS6001".equals(fragment.checkResult.code)) {
                // TS6001 clears requesting and records the step as failed before choosing a path
                // from isSwitchSilently.
                fragment.requesting = false;
                fragment.trackNextStep("0");
                fragment.trackConfirmTime("0");
                // In silent-switch mode the SDK gets result code 113 with callback info, and the
                // failure display is deferred by 300 ms through RetryVerifyRunnable, which checks
                // again that the activity is alive. If the activity or rootView is null, nothing
                // more happens.
                if (CashierSdk.getInstance().isSwitchSilently) {
                    if (fragment.getActivity() != null && fragment.rootView != null) {
                        CashierSdk sdk = CashierSdk.getInstance();
                        sdk.setResultCode(113);
                        sdk.setCallBackInfo(CashierUtils.getCallbackInfo(fragment.getActivity()));
                        sdk.callbackResult();
                        fragment.rootView.postDelayed(new RetryVerifyRunnable(fragment), 300);
                    }
                } else {
                    // Without silent switching the failure shows at once, and a
                    // CheckoutCounterView host gets result code 4.
                    fragment.handleVerifyFailure(true, "", false);
                    if (fragment.getActivity() != null && fragment.getActivity() instanceof CheckoutCounterView) {
                        ((CheckoutCounterView)fragment.getActivity()).setResultCode(4);
                    }
                }
            } else {
                // Unlisted codes pass true as the third argument, unlike the other failure
                // branches, and track the server msg as error info.
                fragment.handleVerifyFailure(true, fragment.checkResult.msg, true);
                fragment.trackNextStep("0");
                fragment.trackConfirmTime("0");
                fragment.trackErrorInfo(fragment.checkResult.msg);
            }
        }
    }
}
