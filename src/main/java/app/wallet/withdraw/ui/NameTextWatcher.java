/*
 * On each edit of the name field, stores the new text in the page's accountName and asks the page
 * to refresh its next button. It then sets the field's label from validate's result and reports
 * the input. The two callbacks that run before the change do nothing.
 */
package app.wallet.withdraw.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.ss.android.tutoring.R;

public class NameTextWatcher implements TextWatcher {
    public final WithdrawAccountFragment page;

    public NameTextWatcher(WithdrawAccountFragment page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        page.accountName = s.toString();
        page.updateNextButton();

        // real time validate
        if (page.nameInput.validate(s.toString())) {
            page.nameInput.showError(page.getString(R.string.tt_cj_pay_add_new_bank_card_input_name_error));
        } else {
            page.nameInput.resetLabel();
        }

        page.reportPageInput();
    }
}
