/*
 * Decides what a VerificationCodeFragment does with the page result held in its pageInfo. A name
 * of CD0000 re-enables back navigation, updates the checkout progress and, half a second later,
 * clears a flag on the activity. A showFlag of "1" in extraInfo ends the request and hands the
 * dialog data to the fragment. CD0001 reports result code 108 to the SDK and closes the cashier,
 * and anything else shows pageInfo.value as the failure message.
 */
package app.cashier.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import app.cashier.CashierSdk;
import app.pay.contract.CheckoutCounterView;
import app.pay.request.DialogParams;
import cashier.flow.CashierUtils;

public class PayActionRunnable implements Runnable {
    public final VerificationCodeFragment fragment;

    public PayActionRunnable(VerificationCodeFragment verificationCodeFragment) {
        this.fragment = verificationCodeFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        if ("CD0000".equals(this.fragment.pageInfo.name)) {
            ((CheckoutCounterView) this.fragment.getActivity()).setBackEnabled(true);
            ((CheckoutCounterView) this.fragment.getActivity()).updateProgress(-1, 2, true);
            // When rootView is null the delayed flag step is skipped entirely.
            RelativeLayout relativeLayout = this.fragment.rootView;
            if (relativeLayout == null) {
                return;
            }
            relativeLayout.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // The activity can finish during the 500 ms delay, so it is checked again
                    // before setFlag.
                    if (PayActionRunnable.this.fragment.getActivity() == null || PayActionRunnable.this.fragment.getActivity().isFinishing()) {
                        return;
                    }
                    ((CheckoutCounterView) PayActionRunnable.this.fragment.getActivity()).setFlag(4, false);
                }
            }, 500L);
            return;
        }
        DialogParams dialogParams = this.fragment.pageInfo.extraInfo;
        if (dialogParams != null && "1".equals(dialogParams.showFlag)) {
            // requesting is cleared before the failure state and dialog are shown.
            this.fragment.requesting = false;
            this.fragment.handleVerifyFailure(true, "", false);
            // handleDialogInfo runs only when the activity is a CheckoutCounterView.
            if (this.fragment.getActivity() == null || !(this.fragment.getActivity() instanceof CheckoutCounterView)) {
                return;
            }
            this.fragment.handleDialogInfo(this.fragment.pageInfo.extraInfo);
        } else if ("CD0001".equals(this.fragment.pageInfo.name)) {
            this.fragment.handleVerifyFailure(true, "", false);
            CashierSdk cashierSdk = CashierSdk.getInstance();
            cashierSdk.setResultCode(108);
            cashierSdk.callbackResult();
            CashierUtils.closeCashier((Context) this.fragment.getActivity());
        } else {
            VerificationCodeFragment verificationCodeFragment = this.fragment;
            verificationCodeFragment.handleVerifyFailure(true, verificationCodeFragment.pageInfo.value, true);
        }
    }
}
