/*
 * Shows the localized data-empty string through forwardVerifyFailure with both flags true; nothing
 * checks getActivity(), so it must be non-null when this runs.
 */
package app.cashier.adapter;

import com.ss.android.tutoring.R;

class ShowOrderDataEmptyRunnable implements Runnable {
    private final VerificationCodeFragment fragment;
    ShowOrderDataEmptyRunnable(VerificationCodeFragment f) { this.fragment = f; }
    @Override public void run() { VerificationCodeFragment.forwardVerifyFailure(fragment, true, fragment.getActivity().getResources().getString(R.string.tt_cj_pay_data_empty), true); }
}
