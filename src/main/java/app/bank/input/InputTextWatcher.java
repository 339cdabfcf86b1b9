package app.bank.input;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the field's clear button in step with its text (shown only while there is text and focus). */
public final class InputTextWatcher implements TextWatcher {
    public final CardInputView inputView;

    public InputTextWatcher(CardInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        inputView.updateClearIcon();
    }
}
