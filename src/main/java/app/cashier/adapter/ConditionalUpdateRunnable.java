/*
 * Defers a call to PasswordFragment.accessShowPasswordError with the arguments captured at
 * construction, and skips it when the fragment has no activity or its activity is finishing.
 */
package app.cashier.adapter;

class ConditionalUpdateRunnable implements Runnable {
    private final PasswordFragment page;
    private final boolean showLoading;
    private final String message;
    private final boolean cancelable;
    ConditionalUpdateRunnable(PasswordFragment pf, boolean show, String msg, boolean cancel) {
        this.page = pf; this.showLoading = show; this.message = msg; this.cancelable = cancel;
    }
    @Override public void run() { if (page.getActivity() != null && !page.getActivity().isFinishing()) PasswordFragment.accessShowPasswordError(page, showLoading, message, cancelable); }
}
