/*
 * Runnable that finishes the host activity of an SmsVerifyFragment and closes the cashier for it,
 * skipping both steps if the activity is already finishing.
 */
package app.cashier.adapter;

import cashier.flow.CashierUtils;

public class FinishHostActivityRunnable implements Runnable {
    public final SmsVerifyFragment fragment;

    public FinishHostActivityRunnable(SmsVerifyFragment smsVerifyFragment) {
        this.fragment = smsVerifyFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The fragment must still be attached here, since getActivity() is dereferenced directly.
        if (this.fragment.getActivity().isFinishing()) {
            return;
        }
        this.fragment.getActivity().finish();
        CashierUtils.closeCashier(this.fragment.getActivity());
    }
}
