/*
 * Click handler that dismisses the PasswordFragment's dialog field, which it reads at click time
 * rather than at construction.
 */
package app.cashier.adapter;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    private final PasswordFragment page;
    DismissDialogClickListener(PasswordFragment pf) { this.page = pf; }
    @Override public void onClick(View v) { page.dialog.dismiss(); }
}
