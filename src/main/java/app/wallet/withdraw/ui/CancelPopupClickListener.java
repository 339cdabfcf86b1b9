/*
 * Click handler that calls the fragment's openWithdrawRecords and then dismisses its menu dialog
 * if one exists.
 */
package app.wallet.withdraw.ui;

import android.view.View;

public class CancelPopupClickListener implements View.OnClickListener{
    public final WithdrawFragment owner;

    public CancelPopupClickListener(WithdrawFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View view)
    {
        this.owner.openWithdrawRecords();
        if(owner.menuDialog != null)
        {
            owner.menuDialog.dismiss();
        }
    }
}
