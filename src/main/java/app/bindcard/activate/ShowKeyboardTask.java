package app.bindcard.activate;

import cashier.flow.KeyboardHelper;

public class ShowKeyboardTask implements Runnable {

	public final BindCardVerifyIdFragment fragment;

	public ShowKeyboardTask(BindCardVerifyIdFragment bindCardVerifyIdFragment) {
		fragment = bindCardVerifyIdFragment;
	}

	/**
	 * Runs later, so it checks C() and v() again and does nothing once v() is finishing.
	 */
	@Override
	public void run() {
		if (fragment.C() != null && fragment.v() != null && !fragment.v().isFinishing()) {
			KeyboardHelper.showSoftKeyboard(fragment.C(), fragment.nameInput.inputEdit);
		}
	}
}
