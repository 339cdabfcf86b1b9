/*
 * Handles taps on the whole field row by moving focus into the edit box.
 */
package app.bank.input;

import android.view.View;

public class FocusClickListener implements View.OnClickListener {
    public final CardInputView parent;

    public FocusClickListener(CardInputView inputView) {
        this.parent = inputView;
    }

    @Override
    public void onClick(View view) {
        this.parent.inputEdit.requestFocus();
        // The keyboard is shown only when the box can take focus by touch. A box that cannot still
        // gets focus requested, but no keyboard.
        if (this.parent.inputEdit.isFocusable() && this.parent.inputEdit.isFocusableInTouchMode()) {
            CardInputView inputView = this.parent;
            inputView.keyboardHelper.showKeyboard(inputView.context, inputView.inputEdit);
        }
    }
}
