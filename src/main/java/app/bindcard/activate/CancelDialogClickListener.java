/*
 * Dialog button handler for ActivateExistingCardFragment that only dismisses the dialog kept in
 * the fragment's dialog field.
 */
package app.bindcard.activate;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    private final ActivateExistingCardFragment fragment;

    CancelDialogClickListener(ActivateExistingCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
    }
}
