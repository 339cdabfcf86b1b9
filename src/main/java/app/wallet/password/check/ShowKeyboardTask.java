/*
 * Shows the system soft keyboard for the fragment's name field, and only while the fragment's
 * activity exists and is not finishing.
 */
package app.wallet.password.check;

import cashier.flow.KeyboardHelper;

/**
 * <pre>
 * 功能：显示键盘。
 * </pre>
 */
public class ShowKeyboardTask implements Runnable {

    public final RealNameVerificationFragment fragment;

    public ShowKeyboardTask(RealNameVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            KeyboardHelper.showSoftKeyboard(fragment.context, fragment.nameInput.inputEdit);
        }
    }
}
