/*
 * Intercepts pastes into the ID-number field. Spaces are removed and the page's current input rule
 * checks the result. Accepted text replaces the whole field and the cursor moves to its end.
 * Rejected text leaves the field as it was and shows an invalid-paste toast.
 */
package app.wallet.password.check;

import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.ss.android.tutoring.R;

import cashier.flow.ViewUtils;

/**
 * Paste的监听器
 */
public class IdNumberPasteListener implements TTCJPayPasteAwareEditText.OnPasteListener {
    public final RealNameVerificationFragment page;

    public IdNumberPasteListener(RealNameVerificationFragment page) {
        this.page = page;
    }

    @Override
    public boolean onPaste(String text) {
        text = text.replace(" ", ""); //粘贴时去除空格
        RealNameVerificationFragment page = this.page;
        // Example: pasting "1101 0119" checks "11010119". A true result from isInvalidInput takes
        // the toast branch.
        boolean valid = page.currentInputRule.isInvalidInput(text);
        TTCJPayPasteAwareEditText edit = page.idInput.inputEdit;
        if (!valid) {
            edit.setText(text);
            edit.setSelection(edit.getText().length());
            return false;
        } else {
            ViewUtils.showToast(page.context, page.getString(R.string.tt_cj_pay_invalid_paste));
            return false;
        }
    }
}
