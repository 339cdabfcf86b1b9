/*
 * Click handler that only dismisses PasswordSetPasswordActivity's exitDialog, leaving the activity
 * and the flow running; it behaves exactly like DismissDialogListener.
 */
package app.password.setpassword;

import android.view.View;

import com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity;

public class CancelDialogListener implements View.OnClickListener {

    public final PasswordSetPasswordActivity activity;

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
    }

    public CancelDialogListener(PasswordSetPasswordActivity activity) {
        this.activity = activity;
    }
}
