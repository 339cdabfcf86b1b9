/*
 * Cancel listener that takes no action, so cancelling the dialog triggers nothing beyond the
 * dismissal.
 */
package app.wallet.withdraw.ui;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnCancelListener {

    public DialogCancelListener(WithdrawFragment owner) {}

    @Override
    public void onCancel(DialogInterface dialog) { }
}
