/*
 * Checks the cardholder name field when it loses focus, and hides the fake keyboard placeholder
 * when the field gains focus for a non-mainland region.
 */
package app.bindcard.activate;

import android.view.View;

import com.ss.android.tutoring.R;

import app.pay.request.BindCardRequest;

public class CardNameFocusListener implements View.OnFocusChangeListener {
	public final BindCardVerifyIdFragment fragment;

	public CardNameFocusListener(BindCardVerifyIdFragment bindCardVerifyIdFragment) {
		fragment = bindCardVerifyIdFragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			String name = fragment.nameInput.inputEdit.getText().toString();
			if (name.length() > 0) {
				char lastChar = name.charAt(name.length() - 1);
				// A name ending in a middle dot, a bullet or a space, such as "Ann·", shows the
				// name error; an empty field is skipped.
				if (lastChar == '\u00B7' || lastChar == '\u2022' || lastChar == ' ') {
					fragment.nameInput.showError(fragment.getString(R.string.tt_cj_pay_add_new_bank_card_input_name_error));
				}
			}
		} else {
			if (fragment.cardRegion != BindCardRequest.CardRegion.MAINLAND) {
				fragment.fakeKeyboardPlaceholder.setVisibility(View.GONE);
			}
		}
	}
}
