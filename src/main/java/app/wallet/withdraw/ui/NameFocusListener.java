/*
 * When the name field loses focus, a non-empty name whose last character is a middle dot, bullet
 * or space gets the name error on the input; gaining focus and empty text change nothing.
 */
package app.wallet.withdraw.ui;

import android.view.View;

import com.ss.android.tutoring.R;

public class NameFocusListener implements View.OnFocusChangeListener {
    public final WithdrawAccountFragment page;

    public NameFocusListener(WithdrawAccountFragment page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // when focus is lost, a name may not end with a separator or a space
            String str = page.nameInput.inputEdit.getText().toString();
            // The length check keeps charAt from being called with index -1 on empty text.
            if (str.length() > 0) {
                char lastChar = str.charAt(str.length() - 1);
                if (lastChar == '·' || lastChar == '•' || lastChar == ' ') {
                    page.nameInput.showError(page.getString(R.string.tt_cj_pay_add_new_bank_card_input_name_error));
                }
            }
        }
    }
}
