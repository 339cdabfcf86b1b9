/*
 * Handles an empty response on the withdraw password screen. When run, it reports the confirm
 * outcome with a fixed reason, the request id and the start time, then shows the data-empty error
 * string. It does nothing once the fragment has no activity.
 */
package app.wallet.withdraw.ui;

import com.ss.android.tutoring.R;

public class EmptyResponseRunnable implements Runnable {
    public final long startTime;
    public final String requestId;
    public final WithdrawPasswordFragment fragment;

    public EmptyResponseRunnable(
            WithdrawPasswordFragment fragment, String requestId, long startTime) {
        this.fragment = fragment;
        this.requestId = requestId;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }

        fragment.reportConfirm(requestId, "response为空", startTime);
        fragment.showError(true,
                fragment.getActivity().getResources().getString(R.string.tt_cj_pay_data_empty), true);
    }
}
