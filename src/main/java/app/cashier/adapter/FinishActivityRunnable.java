/*
 * Finishes the activity of a RealNameVerifyFragment with the cashier's exit animation, doing
 * nothing if that activity is already finishing.
 */
package app.cashier.adapter;

import cashier.flow.CashierUtils;

public class FinishActivityRunnable implements Runnable {

    public final RealNameVerifyFragment realNameVerifyFragment;

    public FinishActivityRunnable(RealNameVerifyFragment realNameVerifyFragment) {
        this.realNameVerifyFragment = realNameVerifyFragment;
    }

    @Override
    public void run() {
        if (realNameVerifyFragment.getActivity().isFinishing()) {
            return;
        }
        realNameVerifyFragment.getActivity().finish();
        // Runs right after finish so the transition applies to this exit.
        CashierUtils.executeActivityAnimation(realNameVerifyFragment.getActivity());
    }
}
