/*
 * Passes the localized data-empty text to PasswordFragment.accessShowPasswordError with both flags
 * true; getActivity() must be non-null, because it is not checked.
 */
package app.cashier.adapter;

import com.ss.android.tutoring.R;

class ShowPayDataEmptyRunnable implements Runnable {
    private final PasswordFragment page;
    ShowPayDataEmptyRunnable(PasswordFragment pf) { this.page = pf; }
    @Override public void run() { PasswordFragment.accessShowPasswordError(page, true, page.getActivity().getResources().getString(R.string.tt_cj_pay_data_empty), true); }
}
