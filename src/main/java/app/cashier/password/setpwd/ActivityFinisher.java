/*
 * Runnable that closes the activity hosting a PasswordComponent, turning on exit animation first;
 * it acts only when that host is a BaseCashierActivity that is not already finishing.
 */
package app.cashier.password.setpwd;

import app.cashier.base.BaseCashierActivity;

/** Finishes the host activity unless it is already finishing. */
public class ActivityFinisher implements Runnable {
        public final PasswordComponent fragment;

        public ActivityFinisher(PasswordComponent accountFragment) {
            this.fragment = accountFragment;
        }

        @Override public void run() {
            // A detached fragment or a host of another type makes run do nothing.
            if (this.fragment.getActivity() != null && (this.fragment.getActivity() instanceof BaseCashierActivity)) {
                BaseCashierActivity baseActivity = (BaseCashierActivity) this.fragment.getActivity();
                if (!baseActivity.isFinishing()) {
                    baseActivity.setExitWithAnimation(true);
                    baseActivity.finish();
                }
            }
        }
    }
