/*
 * Closes the error dialog of ActivateExistingCardFragment and nothing else. showErrorDialog must
 * have set the dialog field first.
 */
package app.bindcard.activate;

import android.view.View;

class ConfirmDialogClickListener implements View.OnClickListener {
    private final ActivateExistingCardFragment fragment;

    ConfirmDialogClickListener(ActivateExistingCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
    }
}
