/*
 * Rejects card-number input that is longer than 21 characters once spaces are stripped, or that
 * holds anything other than digits and space characters.
 */
package app.pay.bindcard;

import app.bank.input.CardInputView;

public final class BankCardNumberValidator implements CardInputView.InputValidator {
    @Override
    public boolean isInvalidInput(String s) {
        if (s.replace(" ", "").length() > 21) {
            return true;
        } else {
            for(char c: s.toCharArray()) {
                if (!Character.isDigit(c) && !Character.isSpaceChar(c)) {
                    return true;
                }
            }

            return false;
        }
    }
}
