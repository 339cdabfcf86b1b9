package app.pay.bindcard;

import app.bank.input.CardInputView;

public final class IdNumberValidator implements CardInputView.InputValidator {
    @Override
    public boolean isInvalidInput(String s) {
        String digits = s.replaceAll(" ", "");
        if(digits.length() > 18) {
            return true;
        } else {
            for(int i = 0; i < digits.length(); ++i) {
                char c = digits.charAt(i);
                // 'X' is only allowed as the 18th (check) character
                if((c == 'X' || Character.isDigit(c)) && (c != 'X' || i == 17)) {
                    continue;
                }

                return true;
            }
            return false;
        }
    }
}
