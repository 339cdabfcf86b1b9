/*
 * Cancel listener for the menu dialog. It ignores the fragment passed in, and cancelling runs no
 * extra action.
 */
package app.bankcard.ui;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public DialogCancelListener(BankCardDetailFragment fragment) {
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
    }
}
