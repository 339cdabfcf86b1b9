package app.bindcard.activate;

import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;
import com.ss.android.tutoring.R;

import cashier.flow.ViewUtils;

/**
 * Decides whether a paste into the name field is accepted, using the field's inputValidator.
 */
public class CardNamePasteListener implements TTCJPayPasteAwareEditText.OnPasteListener {
	public final BindCardVerifyIdFragment fragment;

	public CardNamePasteListener(BindCardVerifyIdFragment bindCardVerifyIdFragment) {
		fragment = bindCardVerifyIdFragment;
	}

	@Override
	public boolean onPaste(String coming) {
		if (fragment.nameInput.inputValidator != null
				&& fragment.nameInput.inputValidator.isInvalidInput(coming)) {
			ViewUtils.showToast(fragment.getContext(), fragment.getString(R.string.tt_cj_pay_invalid_paste));
		}

		// True when there is no validator or the validator accepts the text; a rejected paste has
		// already shown the invalid-paste toast above.
		return fragment.nameInput.inputValidator == null || !fragment.nameInput.inputValidator.isInvalidInput(coming);
	}
}
