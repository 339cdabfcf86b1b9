/*
 * Returns false for pasted text that the name field's validator marks invalid. It returns true
 * otherwise, including when the field has no validator.
 */
package app.wallet.withdraw.ui;

import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;

public class PasteFilterListener implements TTCJPayPasteAwareEditText.OnPasteListener {
    public final WithdrawAccountFragment page;

    public PasteFilterListener(WithdrawAccountFragment page) {
        this.page = page;
    }

    @Override
    public boolean onPaste(String text) {
        boolean invalid = false;

        if (page.nameInput.inputValidator != null) {
            invalid = page.nameInput.inputValidator.isInvalidInput(text);
        }
        return !invalid;
    }
}
