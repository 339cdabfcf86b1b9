/*
 * Exit button of the activity's exitDialog: it dismisses the dialog, then calls
 * BindCardRouter.finishBindCard with the current sceneCode, false flags and an empty string.
 */
package app.password.setpassword;

import android.view.View;

import com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity;

import app.pay.bindcard.BindCardRouter;
import cashier.flow.CashierUtils;

public class PasswordSetExitListener implements View.OnClickListener {

    public final PasswordSetPasswordActivity activity;

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
        BindCardRouter.finishBindCard(activity, false, BindCardRouter.sceneCode, "", false, null);
        // With scene 1002, the code ResetPasswordFragment passes to queryBindCardInfo, the
        // activity stays open; any other scene finishes it and ends the flow.
        if (BindCardRouter.sceneCode != 1002) {
            activity.finish();
            CashierUtils.finishFlow(activity);
        }
    }

    public PasswordSetExitListener(PasswordSetPasswordActivity activity) {
        this.activity = activity;
    }
}
