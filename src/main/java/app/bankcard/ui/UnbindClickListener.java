/*
 * Handles the menu's unbind button. It starts the unbind flow through the fragment, then dismisses
 * the menu dialog.
 */
package app.bankcard.ui;

import android.app.Dialog;
import android.view.View;

public class UnbindClickListener implements View.OnClickListener {
    public final BankCardDetailFragment fragment;

    public UnbindClickListener(BankCardDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.unbindCard();
        Dialog centeredDialog = this.fragment.menuDialog;
        if (centeredDialog != null) {
            centeredDialog.dismiss();
        }
    }
}
