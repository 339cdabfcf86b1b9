/*
 * Runs after each edit of the verify-ID fragment's name field. It refreshes the next button first,
 * then shows or clears the name error. Finally it reports username input to the fragment whenever
 * the field is not empty.
 */
package app.bindcard.activate;

import android.text.Editable;
import android.text.TextWatcher;

import com.ss.android.tutoring.R;

/**
 * 姓名输入框文本监听器。
 * 监听姓名输入，进行校验并更新按钮状态。
 */
public class NameTextWatcher implements TextWatcher {
    private final BindCardVerifyIdFragment owner;

    public NameTextWatcher(BindCardVerifyIdFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.updateNextButton();
        // A true result from validate is treated as the error case here.
        if (owner.nameInput.validate(s.toString())) {
            owner.nameInput.showError(owner.getString(R.string.tt_cj_pay_add_new_bank_card_input_name_error));
        } else {
            owner.nameInput.resetLabel();
        }
        // This reads the field's own text rather than s; an emptied field skips the report.
        if (owner.nameInput.inputEdit.getText().length() != 0) {
            owner.onInputEntered(BindCardVerifyIdFragment.InputType.USERNAME);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
