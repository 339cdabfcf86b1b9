/*
 * Rejects input that has a non-digit among its first eight characters. Characters after the eighth
 * are not checked.
 */
package app.pay.bindcard;

import app.bank.input.CardInputView;

public final class DigitsValidator implements CardInputView.InputValidator {
    @Override
    public boolean isInvalidInput(String s) {
        for (int i = 0; i < Math.min(s.length(), 8); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
