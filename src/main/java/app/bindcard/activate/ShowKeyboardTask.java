package app.bindcard.activate;

import cashier.flow.KeyboardHelper;

public class ShowKeyboardTask implements Runnable {

	public final BindCardVerifyIdFragment fragment;

	public ShowKeyboardTask(BindCardVerifyIdFragment bindCardVerifyIdFragment) {
		fragment = bindCardVerifyIdFragment;
	}

	/**
	 * Runs later, so it checks getContext() and getActivity() again and does nothing once getActivity() is finishing.
	 */
	@Override
	public void run() {
		if (fragment.getContext() != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
			KeyboardHelper.showSoftKeyboard(fragment.getContext(), fragment.nameInput.inputEdit);
		}
	}
}
