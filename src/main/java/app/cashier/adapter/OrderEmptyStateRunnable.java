/*
 * Runnable that hands a VerificationCodeFragment the localized tt_cj_pay_data_empty message
 * through forwardVerifyFailure, with true for both boolean arguments.
 */
package app.cashier.adapter;

import com.ss.android.tutoring.R;

public class OrderEmptyStateRunnable implements Runnable {
    public final VerificationCodeFragment fragment;

    public OrderEmptyStateRunnable(VerificationCodeFragment verificationCodeFragment) {
        this.fragment = verificationCodeFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Requires an attached activity, whose resources are used to look up the string.
        VerificationCodeFragment verificationCodeFragment = this.fragment;
        VerificationCodeFragment.forwardVerifyFailure(verificationCodeFragment, true, verificationCodeFragment.getActivity().getResources().getString(R.string.tt_cj_pay_data_empty), true);
    }
}
