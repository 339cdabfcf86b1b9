/*
 * Rejects input that does not start with H or M, or that has a non-digit in positions two to nine.
 * Later characters are not checked, and empty input passes.
 */
package app.pay.bindcard;

import app.bank.input.CardInputView;

public final class HkMacauIdValidator implements CardInputView.InputValidator {
    @Override
    public boolean isInvalidInput(String s) {
        if (s.length() > 0 && s.charAt(0) != 'H' && s.charAt(0) != 'M') {
            return true;
        } else {
            for (int i = 1; i < Math.min(s.length(), 9); i++) {
                if (!Character.isDigit(s.charAt(i))) {
                    return true;
                }
            }
            return false;
        }
    }
}
