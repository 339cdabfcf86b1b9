/*
 * Checks the name field each time it loses focus and shows the name-format error when the text
 * ends with a middle dot (U+00B7), a bullet (U+2022) or a space.
 */
package app.wallet.password.check;

import android.view.View;

import com.ss.android.tutoring.R;

/**
 * <pre>
 * 功能：监听姓名输入框焦点变化事件。
 * </pre>
 */
public class NameFocusListener implements View.OnFocusChangeListener {

    public final RealNameVerificationFragment fragment;

    public NameFocusListener(RealNameVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The check runs only on focus loss, so a trailing separator typed mid-entry is not
        // flagged until the user leaves the field.
        if (!hasFocus && fragment.nameInput.inputEdit.getText() != null) {
            String name = fragment.nameInput.inputEdit.getText().toString();
            if (name.length() > 0) {
                // Only the last character is checked; "A·" is flagged, while "A·B" and an empty
                // name are not.
                char lastChar = name.charAt(name.length() - 1);
                if (lastChar == '\u00B7' || lastChar == '\u2022' || lastChar == ' ') {
                    fragment.nameInput.showError(
                            fragment.getString(R.string.tt_cj_pay_add_new_bank_card_input_name_error));
                }
            }
        }
    }
}
