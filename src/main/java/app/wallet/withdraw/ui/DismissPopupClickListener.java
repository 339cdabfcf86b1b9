/*
 * Click handler that dismisses the owner's menu dialog as it is at click time; a null dialog is
 * ignored.
 */
package app.wallet.withdraw.ui;

import android.view.View;

public class DismissPopupClickListener implements View.OnClickListener {
    public final WithdrawFragment owner;

    public DismissPopupClickListener(WithdrawFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View view) {
        if (this.owner.menuDialog != null) {
            this.owner.menuDialog.dismiss();
        }
    }
}
