/*
 * Sends the localized data-empty text to PasswordFragment.accessShowPasswordError with both flags
 * true, reading resources from getActivity() without a null check.
 */
package app.cashier.adapter;

import com.ss.android.tutoring.R;

class ShowPayDataEmptyTask implements Runnable {
    private final PasswordFragment page;
    ShowPayDataEmptyTask(PasswordFragment pf) { this.page = pf; }
    @Override public void run() { PasswordFragment.accessShowPasswordError(page, true, page.getActivity().getResources().getString(R.string.tt_cj_pay_data_empty), true); }
}
