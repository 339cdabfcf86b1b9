package app.wallet.withdraw.ui;

import com.ss.android.tutoring.R;

public class NetworkErrorTask implements Runnable {
    public final WithdrawPasswordFragment presenter;
    public final String requestId;
    public final long timeoutMillis;

    public NetworkErrorTask(WithdrawPasswordFragment presenter, String requestId, long timeoutMillis) {
        this.presenter = presenter;
        this.requestId = requestId;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void run() {
        // 页面已脱离Activity时不处理
        if (presenter.getActivity() == null) {
            return;
        }
        presenter.reportConfirm(requestId, "", timeoutMillis);
        presenter.showError(true, presenter.getActivity().getResources().getString(R.string.tt_cj_pay_network_error), true);
    }
}
