/*
 * Click handler for the set-password screen's close control: it finishes the fragment's activity,
 * then reports a page exit for that same activity.
 */
package app.cashier.password.setpwd;

import android.view.View;

import cashier.flow.CashierUtils;

/**
 * Finishes the host activity and reports the page exit.
 */
public class CloseClickListener implements View.OnClickListener {
        public final SetPasswordFragment fragment;

        public CloseClickListener(SetPasswordFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.getActivity().finish();
            CashierUtils.trackPageExit(fragment.getActivity());
        }
    }
