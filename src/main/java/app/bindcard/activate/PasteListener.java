/*
 * Handles pastes into the card number field. Spaces are removed from the pasted text. If
 * cardInputView.validate returns false, the text is written into the field; otherwise an
 * invalid-paste toast appears. Both paths return false.
 */
package app.bindcard.activate;

import cashier.flow.ViewUtils;
import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.ss.android.tutoring.R;

/** 卡号粘贴回调 */
public class PasteListener implements TTCJPayPasteAwareEditText.OnPasteListener {
    public final BindCardFirstStepFragment fragment;
    public final TTCJPayPasteAwareEditText editText;

    public PasteListener(BindCardFirstStepFragment fragment, TTCJPayPasteAwareEditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public boolean onPaste(String result) {
        String resultText = result.replace(" ", "");
        if (!fragment.cardInputView.validate(resultText)) {
            editText.setText(resultText);
            // Places the cursor after the last pasted character.
            editText.setSelection(editText.getText().length());
            return false;
        }
        ViewUtils.showToast(fragment.getContext(), fragment.getString(R.string.tt_cj_pay_invalid_paste));
        return false;
    }
}
