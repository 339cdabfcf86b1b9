/*
 * Click handler that dismisses whatever dialog the PasswordFragment's dialog field holds when the
 * click arrives.
 */
package app.cashier.adapter;

import android.view.View;

class DismissPayDialogListener implements View.OnClickListener {
    private final PasswordFragment page;
    DismissPayDialogListener(PasswordFragment pf) { this.page = pf; }
    @Override public void onClick(View v) { page.dialog.dismiss(); }
}
