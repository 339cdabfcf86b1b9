package app.bindcard.activate;

import android.text.Editable;
import android.text.TextWatcher;

/** SMS code input of the bind-phone page: each change refreshes the Next button (it needs a code). */
public class SmsTextWatcher implements TextWatcher {
    public final BindPhoneFragment fragment;

    public SmsTextWatcher(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateNextButton();
    }
}
