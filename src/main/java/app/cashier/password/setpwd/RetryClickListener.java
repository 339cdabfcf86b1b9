/*
 * Footer click of the reset-password error dialog: it dismisses the fragment's current dialog if
 * there is one, then calls requestUserInfo, which shows the loader again and replaces
 * pendingRequest.
 */
package app.cashier.password.setpwd;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {

    public final ResetPasswordFragment fragment;

    public RetryClickListener(ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.dialogHolder != null) {
            fragment.dialogHolder.dismiss();
        }
        fragment.requestUserInfo();
    }
}
