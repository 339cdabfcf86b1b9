/*
 * Decides whether text pasted into the name field is accepted. It rejects the paste and shows a
 * toast when the field's validator marks the text invalid, and accepts it otherwise.
 */
package app.wallet.password.check;

import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.ss.android.tutoring.R;

import cashier.flow.ViewUtils;

/**
 * <pre>
 * 功能：监听姓名输入框粘贴事件。
 * </pre>
 */
public class NamePasteListener implements TTCJPayPasteAwareEditText.OnPasteListener {

    public final RealNameVerificationFragment fragment;

    public NamePasteListener(RealNameVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPaste(String text) {
        // The validator is called twice, once for the toast and once for the result, so both must
        // give the same answer for the same text.
        if (fragment.nameInput.inputValidator != null ? fragment.nameInput.inputValidator.isInvalidInput(text) : false) {
            ViewUtils.showToast(fragment.context, fragment.getString(R.string.tt_cj_pay_invalid_paste));
        }
        // Returning false rejects the paste; with no validator set, every paste is accepted.
        return !(fragment.nameInput.inputValidator != null ? fragment.nameInput.inputValidator.isInvalidInput(text) : false);
    }
}
