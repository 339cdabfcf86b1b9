/*
 * Consumes back-key events whose repeat count is 0, so back does not cancel the dialog, while
 * other keys get default handling.
 */
package app.wallet.withdraw.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogBackKeyListener implements DialogInterface.OnKeyListener {

    public DialogBackKeyListener(WithdrawFragment owner) {}

    @Override
    public boolean onKey(DialogInterface dialog, final int keyCode, final KeyEvent event) { return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0; }
}
