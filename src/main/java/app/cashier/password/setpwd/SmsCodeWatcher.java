/*
 * Text watcher for the SMS-code input. It keeps the clear icon and the error text in step with the
 * input and submits the code when it reaches six characters.
 */
package app.cashier.password.setpwd;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the SMS-code {@link android.widget.EditText} and auto-submits the password request
 * once the code is 6 characters long.
 */
public class SmsCodeWatcher implements TextWatcher {

    private final SmsCodeFragment owner;

    public SmsCodeWatcher(SmsCodeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        SmsCodeFragment fragment = owner;
        // The clear icon shows only for non-empty text in a focused field; any typed text also
        // clears a previous error.
        if (fragment.codeInput.getText() == null || fragment.codeInput.getText().length() == 0) {
            fragment.closeIcon.setVisibility(View.GONE);
        } else {
            fragment.errorTips.setText("");
            if (fragment.codeInput.hasFocus()) {
                fragment.closeIcon.setVisibility(View.VISIBLE);
            } else {
                fragment.closeIcon.setVisibility(View.GONE);
            }
        }
        // Only a length of exactly 6 submits; 5 or 7 characters do nothing.
        if (editable.toString().length() == 6) {
            owner.submitNewPassword(editable.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
