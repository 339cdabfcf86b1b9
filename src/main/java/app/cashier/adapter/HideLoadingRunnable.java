/*
 * Runnable that clears the password error state of a PasswordFragment by calling
 * accessShowPasswordError with an empty message, but only while the fragment's activity exists and
 * is not finishing.
 */
package app.cashier.adapter;

public class HideLoadingRunnable implements Runnable {
    public final PasswordFragment fragment;

    public HideLoadingRunnable(PasswordFragment passwordFragment) {
        this.fragment = passwordFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing()) {
            return;
        }
        PasswordFragment.accessShowPasswordError(this.fragment, true, "", false);
    }
}
