package app.bindcard.activate;

import app.bank.input.CardInputView;

/**
 * Flags text that holds any character that is neither a digit nor a space character; "138 0013"
 * passes, "138-0013" is flagged, and empty text passes.
 */
public class NonNumericValidator implements CardInputView.InputValidator {

	public NonNumericValidator(BindPhoneFragment bindPhoneFragment) {
	}

	@Override
	public boolean isInvalidInput(String text) {
		char[] chars = text.toCharArray();
		for (char c : chars) {
			if (!Character.isDigit(c) && !Character.isSpaceChar(c)) {
				return true;
			}
		}
		
		return false;
	}
}
