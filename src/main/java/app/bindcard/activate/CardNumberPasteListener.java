/*
 * Cleans pasted text by removing spaces, then checks it against the fragment's currentFormat.
 * Rejected text only raises a toast, and the field keeps its old content. Accepted text replaces
 * the whole field, and the cursor moves to the end.
 */
package app.bindcard.activate;

import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.ss.android.tutoring.R;

import cashier.flow.ViewUtils;

// raised when user paste, will need to show an user-friendly error message.
public class CardNumberPasteListener implements TTCJPayPasteAwareEditText.OnPasteListener {
    public final BindCardVerifyIdFragment fragment;
    public CardNumberPasteListener(BindCardVerifyIdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPaste(String content) { // strip spaces from the pasted data.
        // For example, "1101 0119" becomes "11010119" before validation.
        content = content.replace(" ", "");
        if (fragment.currentFormat.isInvalidInput(content)) {
            ViewUtils.showToast(fragment.getContext(), fragment.getString(R.string.tt_cj_pay_invalid_paste));
        } else {
            TTCJPayPasteAwareEditText et = fragment.idCardInput.inputEdit;
            et.setText(content);
            // setText would leave the cursor at the start, so it is moved past the last character,
            // index 8 in the example above.
            et.setSelection(et.getText().length());
        }
        return false;
    }
}
