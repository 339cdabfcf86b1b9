/*
 * Handles a finished SMS send on the VerificationCodeFragment by resetting the resend state to a
 * 60 second countdown and then checking queryResult in a fixed order. CD0000 shows the sent tip.
 * Otherwise, a dialogParams showFlag of "1" clears requesting and shows the dialog, CD0001 reports
 * 108 and closes the cashier, and any other non-empty msg becomes a toast.
 */
package app.cashier.adapter;

import android.content.Context;
import android.text.TextUtils;

import app.pay.common.util.StringUtils;
import app.pay.contract.CheckoutCounterView;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;

class HandleSmsSendResultRunnable implements Runnable {
    private final VerificationCodeFragment fragment;
    HandleSmsSendResultRunnable(VerificationCodeFragment f) {
        this.fragment = f;
    }
    @Override public void run() {
        // Restart the 60 second resend countdown before handling the result
        VerificationCodeFragment.forwardResendState(fragment, false, 60);
        fragment.startCountdown(60);
        if ("CD0000".equals(fragment.queryResult.code)) {
            fragment.showSentTip(true);
        } else if (fragment.queryResult.dialogParams != null && "1".equals(fragment.queryResult.dialogParams.showFlag)) {
            fragment.requesting = false;
            if (fragment.getActivity() != null && fragment.getActivity() instanceof CheckoutCounterView) {
                fragment.handleDialogInfo(fragment.queryResult.dialogParams);
            }
        } else if ("CD0001".equals(fragment.queryResult.code)) {
            StringUtils.reportCode(108);
            CashierUtils.closeCashier((Context) fragment.getActivity());
        } else if (!TextUtils.isEmpty(fragment.queryResult.msg)) {
            ViewUtils.showToast(fragment.context, fragment.queryResult.msg, 0);
        }
    }
}
