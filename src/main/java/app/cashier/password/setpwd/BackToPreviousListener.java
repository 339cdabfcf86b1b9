/*
 * Click handler for the reset-password error dialog's header: it finishes the fragment's activity,
 * then ends the cashier flow through CashierUtils.finishFlow using that same activity.
 */
package app.cashier.password.setpwd;

import android.view.View;

import cashier.flow.CashierUtils;

public class BackToPreviousListener implements View.OnClickListener {

    public final ResetPasswordFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
        CashierUtils.finishFlow(fragment.getActivity());
    }

    public BackToPreviousListener(ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }
}
