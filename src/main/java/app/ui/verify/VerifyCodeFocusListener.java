/*
 * Calls refreshCodeState(-1, true) on the verification field whenever focus is gained or lost,
 * regardless of which view changed or the new focus state.
 */
package app.ui.verify;

import android.view.View;

import com.android.ttcjpaysdk.view.TTCJPayVerificationCodeEditText;

/**
 * Refreshes the verification code input whenever its focus changes.
 */
public class VerifyCodeFocusListener implements View.OnFocusChangeListener {

    public final TTCJPayVerificationCodeEditText editText;

    public VerifyCodeFocusListener(TTCJPayVerificationCodeEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        editText.refreshCodeState(-1, true);
    }
}
