/*
 * Debounced click handler that closes the fragment's verify dialog if one exists, then asks the
 * fragment to query user info again, passing true.
 */
package app.cashier.password.setpwd;

import android.view.View;

import app.ui.verify.DebouncedClickListener;

/**
 * Dismisses the fragment's dialog, then runs {@code queryUserInfo(true)}.
 */
public class DismissDialogClickListener extends DebouncedClickListener {
        public final SetPasswordFragment fragment;

        public DismissDialogClickListener(SetPasswordFragment fragment) {
            // 500L is the interval handed to the debouncing base class.
            super(500L);
            this.fragment = fragment;
        }

        @Override
        public void onSafeClick(View view) {
            if (fragment.verifyDialog != null) {
                fragment.verifyDialog.dismiss();
            }
            fragment.queryUserInfo(true);
        }
    }
