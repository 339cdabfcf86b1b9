/*
 * Formats an EditText's text into space-separated digit groups as the user types.
 * beforeTextChanged records the old length and space count and clears the shared buffer.
 * onTextChanged copies the new text into that buffer and decides whether to format.
 * afterTextChanged strips the spaces, reinserts them, writes the text back and moves the cursor
 * past any spaces it added.
 */
package app.ui.verify;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.List;

public class CardNumberFormatter implements TextWatcher {
    /**
     * Limits only the final cursor position, not the length of the text.
     */
    public int maxLength = 20;
    public EditText editText;
    /**
     * Offsets into the space-free digits before which a space is inserted.
     */
    public List<Integer> groupIndexes;
    public int lastLength = 0;
    /**
     * Guards against re-entry. afterTextChanged calls setText while this is still true, so the
     * nested onTextChanged flips it to false and the nested afterTextChanged does nothing.
     */
    public boolean needsFormat = false;
    public int spaceCount = 0;

    public StringBuffer digits = new StringBuffer();

    public CardNumberFormatter(EditText editText, int maxLength, List<Integer> groupIndexes) {
        this.editText = editText;
        this.maxLength = maxLength;
        this.groupIndexes = groupIndexes;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastLength = s.length();

        if (digits.length() > 0) {
            digits.delete(0, digits.length());
        }

        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == ' ') {
                spaceCount += 1;
            }
        }
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        digits.append(s.toString());

        // Text of three or fewer characters is not formatted, and neither is an edit that leaves
        // the length unchanged.
        if (length != lastLength && length > 3 && !needsFormat) {
            needsFormat = true;
        } else {
            needsFormat = false;
        }

    }

    @Override public void afterTextChanged(Editable editable) {

        if (needsFormat) {
            int cursor = editText.getSelectionEnd();
            for (int i = 0; i < digits.length(); ) {
                char ch = digits.charAt(i);
                if (ch == ' ') {
                    digits.deleteCharAt(i);
                } else {
                    i++;
                }
            }

            int nSpace = 0;
            // Group j's space goes at groupIndexes[j] + j, shifted by the j spaces already
            // inserted. With groups 4 and 8, "12345678" becomes "1234 5678". No trailing space is
            // added, because i reaches the new length first.
            for (int i = 0; i < digits.length(); i++) {
                for (int j = 0; j < groupIndexes.size(); j++) {
                    if (i == groupIndexes.get(j) + j) {
                        digits.insert(i, ' ');
                        nSpace += 1;
                    }
                }
            }

            // Moves the cursor forward by the number of spaces gained. Typing "5" after "1234"
            // gives cursor 5, nSpace 1 and old spaceCount 0, so the cursor lands at 6 in "1234 5".
            if (nSpace > spaceCount) {
                cursor += (nSpace - spaceCount);
            }

            char[] buffer = new char[digits.length()];
            digits.getChars(0, digits.length(), buffer, 0);
            String result = digits.toString();
            if (cursor > result.length()) {
                cursor = result.length();
            } else if (cursor < 0) {
                cursor = 0;
            }

            this.editText.setText(result);
            Editable dst = this.editText.getText();
            int selectEndPos = (cursor >= maxLength ? maxLength : cursor);
            Selection.setSelection(dst, selectEndPos);

            needsFormat = false;
        }
    }
}
