/*
 * Cleans pasted text for the account field. Spaces are removed; text the page's validator accepts
 * replaces the field content with the caret at the end, and rejected text only shows a toast.
 */
package app.wallet.withdraw.ui;

import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.ss.android.tutoring.R;

import cashier.flow.ViewUtils;

public class PasteListener implements TTCJPayPasteAwareEditText.OnPasteListener {
    public final WithdrawAccountFragment page;
    public final TTCJPayPasteAwareEditText editText;

    public PasteListener(WithdrawAccountFragment page, TTCJPayPasteAwareEditText editText) {
        this.page = page;
        this.editText = editText;
    }

    @Override
    public boolean onPaste(String result) {
        // 去除空格
        result = result.replace(" ", "");
        // A true result from validate means rejection, as in the card watcher where it triggers
        // the error message.
        if (!page.accountInput.validate(result)) {
            editText.setText(result);
            editText.setSelection(editText.getText().length());
            return false;
        } else {
            ViewUtils.showToast(page.getActivity(), page.getString(R.string.tt_cj_pay_invalid_paste));
            return false;
        }
    }
}
