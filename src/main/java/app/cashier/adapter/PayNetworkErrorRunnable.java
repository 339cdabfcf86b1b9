/*
 * Runnable that shows the localized network-error string as a password error on a
 * PasswordFragment. The fragment's activity must be attached, since its resources supply the text.
 */
package app.cashier.adapter;

import com.ss.android.tutoring.R;

public class PayNetworkErrorRunnable implements Runnable {
    public final PasswordFragment fragment;

    public PayNetworkErrorRunnable(PasswordFragment passwordFragment) {
        this.fragment = passwordFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        PasswordFragment passwordFragment = this.fragment;
        PasswordFragment.accessShowPasswordError(passwordFragment, true, passwordFragment.getActivity().getResources().getString(R.string.tt_cj_pay_network_error), true);
    }
}
