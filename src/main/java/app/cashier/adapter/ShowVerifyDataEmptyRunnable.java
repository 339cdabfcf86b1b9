/*
 * Reports the localized data-empty string as a verify failure through forwardVerifyFailure with
 * both flags true; getActivity() must be non-null when this runs.
 */
package app.cashier.adapter;

import com.ss.android.tutoring.R;

class ShowVerifyDataEmptyRunnable implements Runnable {
    private final VerificationCodeFragment fragment;
    ShowVerifyDataEmptyRunnable(VerificationCodeFragment f) { this.fragment = f; }
    @Override public void run() { VerificationCodeFragment.forwardVerifyFailure(fragment, true, fragment.getActivity().getResources().getString(R.string.tt_cj_pay_data_empty), true); }
}
