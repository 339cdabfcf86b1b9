package app.cashier;

import android.app.Fragment;
import android.content.Context;

import com.ss.android.tutoring.R;

import org.json.JSONObject;

import app.pay.common.util.StringUtils;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;

public class PayResponseTask implements Runnable {
    public final CashierActivity fragment;
    public final JSONObject response;

    /**
     * Handles the trade-create reply. The loading view is hidden and the event reported before
     * branching, so every outcome does both. "error_code" wins even when "response" is also
     * present.
     */
    @Override
    public void run() {
        this.fragment.loadingView.hide();
        this.fragment.reportEvent("#4D000000", -1, "", 0);
        String logIdKey = "log_id";
        if (this.response.has("error_code")) {
            CashierActivity.reportCreateTime(this.fragment, "0");
            this.fragment.reportTradeCreateResult(false, null, this.response.optString(logIdKey));
            CashierActivity cashierActivity = this.fragment;
            // The show style is -1 while no cash-desk info has been parsed yet.
            ViewUtils.showMessage((Context) cashierActivity, cashierActivity.getResources().getString(R.string.tt_cj_pay_network_error), CashierSdk.cashdeskInfo != null ? CashierSdk.cashdeskInfo.confirmInfo.showStyle : -1);
            CashierSdk instance = CashierSdk.getInstance();
            instance.setResultCode(109);
            instance.callbackResult();
            CashierUtils.finishWithAnimation(this.fragment);
        } else if (this.response.has("response")) {
            JSONObject responseObject = this.response.optJSONObject("response");
            if (responseObject != null) {
                // The shared info is replaced before reporting, so the report and
                // applyNavigationBar use the new cashdeskNo.
                CashierSdk.cashdeskInfo = CashierUtils.parseCashDesk(responseObject);
                this.fragment.reportTradeCreateResult(true, CashierSdk.cashdeskInfo.cashdeskNo, this.response.optString(logIdKey));
                this.fragment.applyNavigationBar();
                // Only "CD0000" goes on to show the initial fragment; every other code goes back.
                if ("CD0000".equals(CashierSdk.cashdeskInfo.cashdeskNo)) {
                    CashierActivity.reportCreateTime(this.fragment, "1");
                    Fragment initialFragment = this.fragment.createInitialFragment();
                    if (initialFragment != null) {
                        // A false keepResult is only logged; the flow still continues.
                        if (!CashierSdk.getInstance().keepResult) {
                            StringUtils.logError(110);
                        }
                        if (this.fragment.context != null) {
                            CashierActivity activity = this.fragment;
                            activity.addFragment(initialFragment, false);
                            return;
                        }
                        return;
                    }
                    StringUtils.logCode(105);
                    CashierUtils.finishWithAnimation(this.fragment);
                } else {
                    CashierActivity.reportCreateTime(this.fragment, "0");
                    // On this path only the result code is stored before going back; no callback
                    // is made.
                    if ("CD0001".equals(CashierSdk.cashdeskInfo.cashdeskNo)) {
                        StringUtils.logCode(108);
                    } else {
                        StringUtils.logCode(105);
                    }
                    CashierUtils.finishWithAnimation(this.fragment);
                }
            } else {
                // A "response" that is missing or not an object is reported as failed with result
                // 105.
                CashierActivity.reportCreateTime(this.fragment, "0");
                this.fragment.reportTradeCreateResult(false, null, this.response.optString(logIdKey));
                CashierSdk sdk = CashierSdk.getInstance();
                sdk.setResultCode(105);
                sdk.callbackResult();
                CashierUtils.finishWithAnimation(this.fragment);
            }
        } else {
            CashierActivity.reportCreateTime(this.fragment, "0");
            this.fragment.reportTradeCreateResult(false, null, this.response.optString(logIdKey));
            CashierSdk sdk = CashierSdk.getInstance();
            sdk.setResultCode(105);
            sdk.callbackResult();
            CashierUtils.finishWithAnimation(this.fragment);
        }
    }

    public PayResponseTask(CashierActivity cashierActivity, JSONObject jsonObject) {
        this.fragment = cashierActivity;
        this.response = jsonObject;
    }
}
