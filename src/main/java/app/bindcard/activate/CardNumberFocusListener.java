/*
 * Reacts to focus changes on the fragment's idCardInput. When focus leaves the field, it shows an
 * input error if the text is non-empty and isIdLengthValid(false) fails. When the field gains
 * focus outside the MAINLAND card region, it reveals fakeKeyboardPlaceholder and scrolls the form
 * down.
 */
package app.bindcard.activate;

import android.text.Editable;
import android.view.View;

import app.pay.request.BindCardRequest;
import com.ss.android.tutoring.R;

// ID number field focus: validates the input on blur, shows the keyboard placeholder on focus
public class CardNumberFocusListener implements View.OnFocusChangeListener {
    public final BindCardVerifyIdFragment fragment;
    public CardNumberFocusListener(BindCardVerifyIdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) { // not focused, check valid
            Editable en = fragment.idCardInput.inputEdit.getText();
            // A null or empty field gets no error, so clearing the field and leaving it never
            // flags it.
            if (en != null && en.length() != 0 && !fragment.isIdLengthValid(false)) {
                fragment.idCardInput.showError(fragment.getString(R.string.tt_cj_pay_add_new_bank_card_input_id_error));
            }
        } else {
            if (fragment.cardRegion != BindCardRequest.CardRegion.MAINLAND) {
                fragment.fakeKeyboardPlaceholder.setVisibility(View.VISIBLE);
                fragment.animateScrollDown();
            }
        }
    }
}
