package app.bindcard.activate;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;

// watches the mobile input: marks it as entered and refreshes the next button
public class CardNumberTextWatcher implements TextWatcher {
    public final BindCardVerifyIdFragment fragment;
    public final TTCJPayPasteAwareEditText editText;
    public CardNumberTextWatcher(BindCardVerifyIdFragment fragment, TTCJPayPasteAwareEditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        // While presetText is null, onInputEntered fires on every non-empty change, not only
        // the first.
        if (fragment.mobileInput.presetText == null && editText.getText().length() != 0) {
            fragment.onInputEntered(BindCardVerifyIdFragment.InputType.MOBILE);
        }
        // While inputLocked is set, the next button is not refreshed, though the input-entered
        // check above has already run.
        if (fragment.mobileInput.inputLocked) {
            return;
        }
        fragment.updateNextButton();
    }
}
