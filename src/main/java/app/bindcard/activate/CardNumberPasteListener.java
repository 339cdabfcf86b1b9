package app.bindcard.activate;

import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.ss.android.tutoring.R;

import cashier.flow.ViewUtils;

// raised when user paste, will need to show an user-friendly error message.
public class CardNumberPasteListener implements TTCJPayPasteAwareEditText.OnPasteListener {
    public final BindCardVerifyIdFragment presenter;
    public CardNumberPasteListener(BindCardVerifyIdFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onPaste(String content) { // strip spaces from the pasted data.
        // Spaces are removed before the format check and before the text is written back.
        content = content.replace(" ", "");
        if (presenter.currentFormat.isInvalidInput(content)) {
            ViewUtils.showToast(presenter.getContext(), presenter.getString(R.string.tt_cj_pay_invalid_paste));
        } else {
            TTCJPayPasteAwareEditText et = presenter.idCardInput.inputEdit;
            et.setText(content);
            // Puts the cursor after the new text, because setText otherwise leaves it at the
            // start.
            et.setSelection(et.getText().length());
        }
        return false;
    }
}
