package app.bindcard.activate;

import android.text.Editable;
import android.view.View;

import com.ss.android.tutoring.R;

/**
 * Shows the reserved-mobile error on the phone field when the field loses focus and
 * smsInput.validate returns true for its text.
 */
public class MobileFocusListener implements View.OnFocusChangeListener {

	public final BindPhoneFragment owner;

	public MobileFocusListener(BindPhoneFragment bindPhoneFragment) {
		owner = bindPhoneFragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			Editable input = owner.phoneInput.inputEdit.getText();
			// Null or empty text is left without an error.
			if (input != null && input.length() != 0) {
				if (owner.smsInput.validate(input.toString())) {
					owner.phoneInput.showError(owner.getString(R.string.tt_cj_pay_add_new_bank_card_input_reserved_mobile_error));
				}
			}
		}
	}
}
