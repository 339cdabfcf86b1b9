/*
 * Adapts the card input field for a reserved mobile number. Input is limited to 13 characters and
 * formatted by CardNumberFormatter with break positions 3 and 7, while validation allows at most
 * 11 digits plus spaces. A number can be preset from outside; while presetText is non-null the
 * error check is skipped. Clearing the field or calling clearPreset drops the preset. Pasted text
 * has its spaces stripped and is kept only if valid, and leaving the field with a partial number
 * shows the reserved-mobile error.
 */
package app.bank.input;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.ui.verify.CardNumberFormatter;
import cashier.flow.KeyboardHelper;
import cashier.flow.ViewUtils;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.ss.android.tutoring.R;

import java.util.Arrays;

public class CardMobileInputView extends CardInputView {
    /**
     * Non-null while the field holds a number supplied from outside rather than typed.
     */
    public String presetText = null;

    /**
     * Does nothing unless a non-empty preset is held; otherwise it drops the preset and empties
     * the field.
     */
    public void clearPreset() {
        String str = this.presetText;
        if (str != null && !TextUtils.isEmpty(str)) {
            this.presetText = null;
            this.inputEdit.getText().clear();
        }
    }

    private void initListeners() {
        // 13 characters allow 11 digits plus two spaces.
        this.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        this.inputValidator = new InputValidator() {
            @Override
            public boolean isInvalidInput(String str) {
                // Spaces are ignored when counting, so "123 4567 8901" counts as 11 digits and
                // passes, while 12 digits fail.
                if (str.replace(" ", "").length() > 11) {
                    return true;
                }
                // Any character that is neither a digit nor a space character makes the text
                // invalid.
                for (char ch : str.toCharArray()) {
                    if (!Character.isDigit(ch) && !Character.isSpaceChar(ch)) {
                        return true;
                    }
                }
                return false;
            }
        };
        EditText editText = this.inputEdit;
        editText.addTextChangedListener(new CardNumberFormatter(editText, 13, Arrays.asList(3, 7)) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // While a preset is held, the error check is skipped and the label is reset
                // instead.
                if (CardMobileInputView.this.presetText == null && CardMobileInputView.this.validate(editable.toString())) {
                    CardMobileInputView cardMobileInputView = CardMobileInputView.this;
                    cardMobileInputView.showError(cardMobileInputView.context.getString(R.string.tt_cj_pay_add_new_bank_card_input_reserved_mobile_error));
                } else {
                    CardMobileInputView.this.resetLabel();
                }
            }
        });
        this.inputEdit.setOnPasteListener(new TTCJPayPasteAwareEditText.OnPasteListener() {
            @Override
            public boolean onPaste(String str) {
                // Spaces are stripped before the check. A valid paste replaces the whole field and
                // moves the cursor to the end, while an invalid one only shows a toast.
                String replace = str.replace(" ", "");
                if (!CardMobileInputView.this.validate(replace)) {
                    CardMobileInputView.this.inputEdit.setText(replace);
                    TTCJPayPasteAwareEditText pasteEdit = CardMobileInputView.this.inputEdit;
                    pasteEdit.setSelection(pasteEdit.getText().length());
                    return false;
                }
                Context context = CardMobileInputView.this.context;
                ViewUtils.showToast(context, context.getString(R.string.tt_cj_pay_invalid_paste));
                return false;
            }
        });
        this.focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Editable text;
                // On leaving the field, any length other than 0 or 13 counts as incomplete. For
                // example, 8 characters show the error, while an empty field shows nothing.
                if (!hasFocus && (text = CardMobileInputView.this.inputEdit.getText()) != null && text.length() != 0 && text.length() != 13) {
                    CardMobileInputView cardMobileInputView = CardMobileInputView.this;
                    cardMobileInputView.showError(cardMobileInputView.context.getString(R.string.tt_cj_pay_add_new_bank_card_input_reserved_mobile_error));
                }
            }
        };
        // Gives the clear button a way to drop presetText on this view.
        this.clearListener = new PresetClearHandler(this);
    }

    /**
     * presetText is set before setText so the text watcher skips validation for the preset. The
     * cursor is moved to 13, the end of a full formatted number, in a posted runnable after the
     * text is set.
     */
    public void fillText(String str) {
        this.presetText = str;
        animateLabelIn();
        this.inputEdit.setText(str);
        this.inputEdit.post(new Runnable() {
            @Override
            public void run() {
                CardMobileInputView.this.inputEdit.setSelection(13);
            }
        });
    }

    public CardMobileInputView(View view, KeyboardHelper keyboardHelper) {
        super(view, keyboardHelper);
        initListeners();
    }

    /**
     * The preset is stored before the listeners are installed, but the field text is not filled
     * here; fillText does that.
     */
    public CardMobileInputView(View view, KeyboardHelper keyboardHelper, String str) {
        super(view, keyboardHelper);
        this.presetText = str;
        initListeners();
    }

    // Lets the clear button reach the view whose preset number it drops.
    public static class PresetClearHandler implements FocusHandler {
        final CardMobileInputView owner;

        PresetClearHandler(CardMobileInputView owner) {
            this.owner = owner;
        }
    }
}
