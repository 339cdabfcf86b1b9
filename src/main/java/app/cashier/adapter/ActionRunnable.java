/*
 * Runs one click action against a payment-complete fragment. Code "CD0000" flips the follow flag
 * and redraws its button. "CD0001" reports code 108 and closes the activity with an animation. Any
 * other action opens the URL, if it is non-empty.
 */
package app.cashier.adapter;

import android.text.TextUtils;

import app.cashier.CashierSdk;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;
import app.pay.common.util.StringUtils;

public class ActionRunnable implements Runnable {

    public final PaymentCompleteFragment host;
    public final String action;
    public final String url;

    public ActionRunnable(PaymentCompleteFragment host, String action, String url) {
        this.host = host;
        this.action = action;
        this.url = url;
    }

    @Override
    public void run() {
        if ("CD0000".equals(action)) {
            host.followed = !host.followed;
            host.updateFollowButton();
        } else if ("CD0001".equals(action)) {
            StringUtils.reportCode(108);
            CashierUtils.finishWithAnimation(host.getActivity());
        } else if (!TextUtils.isEmpty(url)) {
            // The show style falls back to -1 when the SDK has no cashdesk info.
            ViewUtils.openPage(host.getActivity(),
                    url, CashierSdk.cashdeskInfo == null ? -1 : CashierSdk.cashdeskInfo.confirmInfo.showStyle);
        }
    }
}
