/*
 * Runnable that, if the fragment is still attached to an Activity, reports the request id with an
 * empty string and the stored timeout through reportConfirm, then shows the network error text
 * through showError.
 */
package app.wallet.withdraw.ui;

import com.ss.android.tutoring.R;

public class NetworkErrorTask implements Runnable {
    public final WithdrawPasswordFragment fragment;
    public final String requestId;
    public final long timeoutMillis;

    public NetworkErrorTask(WithdrawPasswordFragment fragment, String requestId, long timeoutMillis) {
        this.fragment = fragment;
        this.requestId = requestId;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void run() {
        // 页面已脱离Activity时不处理
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.reportConfirm(requestId, "", timeoutMillis);
        // Reporting happens before the error is shown, and both run on the thread that executes
        // this task.
        fragment.showError(true, fragment.getActivity().getResources().getString(R.string.tt_cj_pay_network_error), true);
    }
}
