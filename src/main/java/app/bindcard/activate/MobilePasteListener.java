package app.bindcard.activate;

import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.ss.android.tutoring.R;

import cashier.flow.ViewUtils;

/**
 * Handles a paste into the phone field either by writing the space-stripped text itself or by
 * rejecting it with a toast.
 */
public class MobilePasteListener implements TTCJPayPasteAwareEditText.OnPasteListener {
	public final BindPhoneFragment owner;
	public final TTCJPayPasteAwareEditText editText;

	public MobilePasteListener(BindPhoneFragment bindPhoneFragment, TTCJPayPasteAwareEditText edit) {
		owner = bindPhoneFragment;
		editText = edit;
	}

	@Override
	public boolean onPaste(String coming) {
		// 去除空格
		String changed = coming.replace(" ", "");
		// When validate returns false the text is written; for example "138 0013 8000" becomes
		// "13800138000", and the cursor moves to its end.
		if (!owner.smsInput.validate(changed)) {
			editText.setText(changed);
			editText.setSelection(editText.getText().length());
		} else {
			ViewUtils.showToast(owner.getContext(), owner.getString(R.string.tt_cj_pay_invalid_paste));
		}
		// Returns false in both branches; in the accepted case the text has already been set
		// above.
		return false;
	}
}
