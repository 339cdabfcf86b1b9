/*
 * Dismisses the error dialog, then returns focus to the activation screen's mobile field and shows
 * the wrong-mobile error on it so the number can be corrected.
 */
package app.bindcard.activate;

import android.view.View;

import com.ss.android.tutoring.R;

class WrongMobileClickListener implements View.OnClickListener {
    private final ActivateExistingCardFragment fragment;

    WrongMobileClickListener(ActivateExistingCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
        fragment.mobileInput.inputEdit.requestFocus();
        fragment.mobileInput.showError(fragment.getString(R.string.tt_cj_pay_add_new_bank_card_error_wrong_mobile));
    }
}
