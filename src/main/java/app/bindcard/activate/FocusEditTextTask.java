package app.bindcard.activate;

import com.android.ttcjpaysdk.view.TTCJPayPasteAwareEditText;

/**
 * Runnable that focuses the given field and shows the keyboard controller's view, skipped when getActivity()
 * is null or finishing.
 */
public class FocusEditTextTask implements Runnable {
	public final BindCardFirstStepFragment fragment;
	public final TTCJPayPasteAwareEditText editText;

	public FocusEditTextTask(BindCardFirstStepFragment bindCardFirstStepFragment, TTCJPayPasteAwareEditText edit) {
		fragment = bindCardFirstStepFragment;
		editText = edit;
	}

	@Override
	public void run() {
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
			editText.requestFocus();
			fragment.keyboardController.showKeyboardView(fragment.getContext(), fragment.cardInputView.inputEdit);
		}
	}
}
