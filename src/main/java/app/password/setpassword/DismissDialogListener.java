/*
 * Closes the activity's exitDialog on click and nothing more; unlike PasswordSetExitListener, it
 * finishes neither the activity nor the cashier flow.
 */
package app.password.setpassword;

import android.view.View;

import com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity;

public class DismissDialogListener implements View.OnClickListener {

    public final PasswordSetPasswordActivity activity;

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
    }

    public DismissDialogListener(PasswordSetPasswordActivity activity) {
        this.activity = activity;
    }
}
