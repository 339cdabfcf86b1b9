/*
 * Deferred failure display that reports a verify failure with an empty message through
 * forwardVerifyFailure, but only while the fragment's activity exists and is not finishing.
 */
package app.cashier.adapter;

class RetryVerifyRunnable implements Runnable {
    private final VerificationCodeFragment fragment;
    RetryVerifyRunnable(VerificationCodeFragment f) { this.fragment = f; }
    @Override public void run() { if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) VerificationCodeFragment.forwardVerifyFailure(fragment, true, "", false); }
}
