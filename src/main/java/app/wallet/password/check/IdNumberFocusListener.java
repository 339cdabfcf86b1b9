/*
 * Reacts to focus changes on the ID-number field. When the field gains focus and the ID type is
 * mainland, the page shows the placeholder for the custom keyboard and scrolls up. When the field
 * loses focus with text in it, a quiet validity check runs, and the field is marked with an error
 * if the check fails.
 */
package app.wallet.password.check;

import app.pay.request.BindCardRequest;

import android.text.Editable;
import android.view.View;

import com.ss.android.tutoring.R;

/**
 * 焦点变化的监听器
 */
public class IdNumberFocusListener implements View.OnFocusChangeListener {
    public final RealNameVerificationFragment page;

    public IdNumberFocusListener(RealNameVerificationFragment page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        RealNameVerificationFragment page = this.page;
        if (hasFocus) {
            if (page.certType == BindCardRequest.CardRegion.MAINLAND) {
                page.fakeKeyboardPlaceholder.setVisibility(View.VISIBLE);
                page.scrollUpForKeyboard();
            }
        } else {
            Editable text = page.idInput.inputEdit.getText();
            // Empty text is skipped, so leaving a blank field shows no error.
            if (text != null && text.length() != 0) {
                boolean valid = page.isInputValid(false);
                if (!valid) {
                    page.idInput.showError(page.getString(R.string.tt_cj_pay_add_new_bank_card_input_id_error));
                }
            }
        }
    }
}
