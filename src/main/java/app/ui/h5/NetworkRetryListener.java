/*
 * On a retry tap, reloads the page when the network is available and otherwise shows the error
 * view again, so each tap rechecks connectivity.
 */
package app.ui.h5;

import cashier.flow.ViewUtils;

import com.android.ttcjpaysdk.view.TTCJPayNetworkErrorView;
import com.android.ttcjpaysdk.web.H5Activity;

/**
 * Handles retry taps on the network-error view of H5Activity.
 */
public class NetworkRetryListener implements TTCJPayNetworkErrorView.OnRefreshListener {

    public final H5Activity activity;

    public NetworkRetryListener(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (ViewUtils.isNetworkAvailable(activity)) {
            activity.reloadPage();
        } else {
            activity.showNetworkError();
        }
    }
}
