/*
 * Empties the edit box when the clear button is tapped and, if the view has a clear handler, also
 * drops that mobile view's preset number.
 */
package app.bank.input;

import android.view.View;

public class ClearClickListener implements View.OnClickListener {
    public final CardInputView parent;

    public ClearClickListener(CardInputView inputView) {
        this.parent = inputView;
    }

    @Override
    public void onClick(View view) {
        this.parent.inputEdit.setText("");
        // Any non-null handler must be a PresetClearHandler, because it is cast without a check.
        CardInputView.FocusHandler handler = this.parent.clearListener;
        if (handler != null) {
            ((CardMobileInputView.PresetClearHandler) handler).owner.presetText = null;
        }
    }
}
