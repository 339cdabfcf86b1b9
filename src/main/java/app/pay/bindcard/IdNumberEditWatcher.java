/*
 * Text watcher that lets the CardNumberFormatter base handle each edit first. It then passes the
 * resulting text to InputRules.validateInput together with both validators, the context, the
 * listener and the ID-number error string.
 */
package app.pay.bindcard;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

import com.ss.android.tutoring.R;

import java.util.List;

import app.device.DeviceUtils;

import app.bank.input.CardInputView;
import app.ui.verify.CardNumberFormatter;

public final class IdNumberEditWatcher extends CardNumberFormatter {
    public final CardInputView.InputValidator primaryValidator;
    public final CardInputView secondaryValidator;
    public final Context context;
    public final SimpleCallback listener;

    /**
     * maxLength and list go unchanged to the formatter base.
     */
    public IdNumberEditWatcher(EditText editText, int maxLength, List list, CardInputView.InputValidator primaryValidator, CardInputView secondaryValidator, Context context, SimpleCallback listener) {
        super(editText, maxLength, list);
        this.primaryValidator = primaryValidator;
        this.secondaryValidator = secondaryValidator;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        // Runs after the base class's handling, so validation sees the text as the formatter left
        // it.
        InputRules.validateInput(editable, this.primaryValidator, this.secondaryValidator, this.context, this.listener, R.string.tt_cj_pay_add_new_bank_card_input_id_error);
    }
}
