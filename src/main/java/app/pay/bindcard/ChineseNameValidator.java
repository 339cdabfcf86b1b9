/*
 * Rejects name input that starts with a middle dot, a bullet or a space, or that holds any
 * character other than middle dots, CJK ideographs, space characters and letters.
 */
package app.pay.bindcard;

import app.bank.input.CardInputView;

public final class ChineseNameValidator implements CardInputView.InputValidator {

    @Override
    public boolean isInvalidInput(String arg) {
        // Empty input passes. Only the first character is checked for a leading separator.
        if (arg.length() > 0) {
            char first = arg.charAt(0);
            if (first == '\u00b7' || first == '\u2022' || first == ' ')
                return true;
        }

        for (char c : arg.toCharArray()) {
            // middle dots and CJK ideographs are valid name characters
            boolean isNameChar;
            if (c == '\u00b7' || c == '\u2022') {
                isNameChar = true;
            } else {
                Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
                isNameChar = block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A;
            }

            // Latin and other scripts pass as well, since Character.isLetter accepts any Unicode
            // letter.
            if (!isNameChar && !Character.isSpaceChar(c) && !Character.isLetter(c)) {
                return true;
            }
        }
        return false;
    }
}
