/*
 * Logs an empty server response on the password page and shows the data-empty error there. Both
 * steps are skipped once the fragment has no activity, because the error text is read from that
 * activity's resources.
 */
package app.wallet.withdraw.ui;

import com.ss.android.tutoring.R;

public class DataEmptyRunnable implements Runnable {

    public final String message;
    public final long errorCode;
    public final WithdrawPasswordFragment page;

    public DataEmptyRunnable(WithdrawPasswordFragment page, String message, long errorCode) {
        this.page = page;
        this.message = message;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (page.getActivity() == null) {
            return;
        }
        page.reportConfirm(message, "response为空", errorCode);
        page.showError(true, page.getActivity().getResources().getString(R.string.tt_cj_pay_data_empty), true);
    }
}
