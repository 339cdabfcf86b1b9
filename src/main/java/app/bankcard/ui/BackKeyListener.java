package app.bankcard.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyListener implements DialogInterface.OnKeyListener {
    public BackKeyListener(BankCardDetailFragment fragment) {
    }

    // swallows the back key so the menu dialog is not closed by it
    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // 4 is KEYCODE_BACK. Only events with a repeat count of 0 are consumed; auto-repeats fall
        // through.
        return i == 4 && keyEvent.getRepeatCount() == 0;
    }
}
