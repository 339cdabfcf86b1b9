/*
 * Shows the localized network-error string through forwardVerifyFailure with both flags true;
 * nothing checks getActivity(), so it must be non-null when this runs.
 */
package app.cashier.adapter;

import com.ss.android.tutoring.R;

class ShowNetworkErrorRunnable implements Runnable {
    private final VerificationCodeFragment fragment;
    ShowNetworkErrorRunnable(VerificationCodeFragment f) { this.fragment = f; }
    @Override public void run() { VerificationCodeFragment.forwardVerifyFailure(fragment, true, fragment.getActivity().getResources().getString(R.string.tt_cj_pay_network_error), true); }
}
