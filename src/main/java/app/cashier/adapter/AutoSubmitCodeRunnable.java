/*
 * Runs one auto-submit check against a VerificationCodeFragment's shared fields: once inputCode is
 * complete and no submit is running, it bumps inputSeconds, reports the input, and then either
 * clicks the checkbox notice or starts submitVerification.
 */
package app.cashier.adapter;

class AutoSubmitCodeRunnable implements Runnable {
    private final VerificationCodeFragment fragment;
    AutoSubmitCodeRunnable(VerificationCodeFragment f) { this.fragment = f; }
    @Override public void run() {
        // Submit once six characters without placeholders are entered and no submit is running
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.inputCode.length() >= 6 && !fragment.inputCode.contains("?") && !fragment.submitting) {
            fragment.inputSeconds++;
            fragment.reportHalfscreenInput();
            // A tag of 0 takes the notice click and leaves submitting false, so a later run can
            // still submit; the tag must hold a non-null Integer for this cast.
            if (fragment.checkboxView != null && (Integer)fragment.checkboxView.getTag() == 0) {
                if (fragment.checkboxNoticeView != null) fragment.checkboxNoticeView.performClick();
            } else {
                if (fragment.codeEditView != null) fragment.codeEditView.a(true);
                // Set before the call so that the guard above rejects further runs while this
                // submit is in flight.
                fragment.submitting = true;
                fragment.submitVerification();
            }
        }
    }
}
