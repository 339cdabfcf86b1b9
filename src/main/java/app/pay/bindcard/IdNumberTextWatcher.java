/*
 * Text watcher that checks the whole text after each change. It passes the text to
 * InputRules.validateInput with both validators, the context, the error listener and the ID-number
 * error string, and does no formatting of its own.
 */
package app.pay.bindcard;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.ss.android.tutoring.R;

import app.device.DeviceUtils;

import app.bank.input.CardInputView;

public final class IdNumberTextWatcher implements TextWatcher {
    public final CardInputView.InputValidator validator;
    public final CardInputView formatValidator;
    public final Context context;
    public final SimpleCallback errorListener;

    /**
     * Stores the validators, context and listener, which are reused unchanged on every edit.
     */
    public IdNumberTextWatcher(CardInputView.InputValidator validator, CardInputView formatValidator, Context context, SimpleCallback errorListener) {
        this.validator = validator;
        this.formatValidator = formatValidator;
        this.context = context;
        this.errorListener = errorListener;
    }

    /**
     * Only afterTextChanged does anything; the before-change and during-change hooks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        InputRules.validateInput(editable, this.validator, this.formatValidator, this.context, this.errorListener, R.string.tt_cj_pay_add_new_bank_card_input_id_error);
    }
}
