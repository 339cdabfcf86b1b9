/*
 * Builds the validators and text watchers for the card-number and ID-number fields, and runs one
 * validation step on an edited value. The factory methods only wrap the validator, view, context
 * and callback they receive in a new watcher.
 */
package app.pay.bindcard;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Arrays;

import app.bank.input.CardInputView;

/** Input rules of the card-number and ID-number fields of the bind-card and real-name pages. */
public class InputRules {
    public static void validateInput(Editable editable, CardInputView.InputValidator validator, CardInputView inputView, Context context, SimpleCallback callback,
            int errorResId) {
        // On invalid text the view shows the error string; otherwise its label is reset. The
        // callback runs in both cases after the view is updated, and a null callback is skipped.
        if (validator.isInvalidInput(editable.toString())) {
            inputView.showError(context.getString(errorResId));
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        inputView.resetLabel();
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Each call returns a new validator instance.
     */
    public static CardInputView.InputValidator createValidator() {
        return new BankCardNumberValidator();
    }

    public static TextWatcher createFormatWatcher(Context context, CardInputView inputView, SimpleCallback callback, CardInputView.InputValidator validator) {
        return new IdNumberTextWatcher(validator, inputView, context, callback);
    }

    public static TextWatcher createNumberWatcher(Context context, CardInputView inputView, SimpleCallback callback, CardInputView.InputValidator validator) {
        return new InputTextWatcher(validator, inputView, context, callback);
    }

    public static TextWatcher createSpaceWatcher(Context context, CardInputView inputView, SimpleCallback callback, CardInputView.InputValidator validator) {
        return new IdNumberEditWatcher(inputView.inputEdit, 20, Arrays.asList(new Integer[]{6, 14}), validator, inputView, context, callback);
    }
}
