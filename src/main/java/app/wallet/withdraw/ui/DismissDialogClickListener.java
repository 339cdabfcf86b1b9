/*
 * Click handler that dismisses the account fragment's dialog as it is at click time, and does
 * nothing when there is none.
 */
package app.wallet.withdraw.ui;

import android.view.View;

public class DismissDialogClickListener implements View.OnClickListener
{
    public final WithdrawAccountFragment fragment;

    public DismissDialogClickListener(WithdrawAccountFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View view)
    {
        if (this.fragment.dialog != null) {
            this.fragment.dialog.dismiss();
        }
    }
}
