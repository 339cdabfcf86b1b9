/*
 * Shows the keyboard and requests focus when the edit box is touched, but only if the box can take
 * focus by touch.
 */
package app.bank.input;

import android.view.MotionEvent;
import android.view.View;

public class TouchListener implements View.OnTouchListener {
    public final CardInputView parent;

    public TouchListener(CardInputView inputView) {
        this.parent = inputView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.parent.inputEdit.isFocusable() && this.parent.inputEdit.isFocusableInTouchMode()) {
            CardInputView inputView = this.parent;
            inputView.keyboardHelper.showKeyboard(inputView.context, inputView.inputEdit);
            this.parent.inputEdit.requestFocus();
            // Returns false in both cases, so the touch is not consumed and the edit box still
            // handles it, placing the cursor as usual.
            return false;
        }
        return false;
    }
}
