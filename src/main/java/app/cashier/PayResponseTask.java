/*
 * Runnable that handles the create-cashier response on the CashierActivity: it hides the loading
 * view, reports, then takes one of three paths. An error_code key means a network error; a
 * response object is parsed into the shared CashierSdk.cashdeskInfo and leads to the first
 * fragment only when its cashdesk number is CD0000; any other shape fails with result code 105.
 * Each failure path finishes the activity.
 */
package app.cashier;

import android.app.Fragment;
import android.content.Context;

import com.ss.android.tutoring.R;

import org.json.JSONObject;

import app.pay.common.util.StringUtils;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;

public class PayResponseTask implements Runnable {
    public final CashierActivity activity;
    public final JSONObject response;

    @Override
    public void run() {
        this.activity.loadingView.hide();
        this.activity.reportEvent("#4D000000", -1, "", 0);
        String logIdKey = "log_id";
        if (this.response.has("error_code")) {
            CashierActivity.reportCreateTime(this.activity, "0");
            this.activity.reportTradeCreateResult(false, null, this.response.optString(logIdKey));
            CashierActivity cashierActivity = this.activity;
            // The message style follows the previously stored cashdesk info, or -1 when none
            // exists yet, since this path parses nothing.
            ViewUtils.showMessage((Context) cashierActivity, cashierActivity.getResources().getString(R.string.tt_cj_pay_network_error), CashierSdk.cashdeskInfo != null ? CashierSdk.cashdeskInfo.confirmInfo.showStyle : -1);
            CashierSdk instance = CashierSdk.getInstance();
            instance.setResultCode(109);
            instance.callbackResult();
            CashierUtils.finishWithAnimation(this.activity);
        } else if (this.response.has("response")) {
            JSONObject responseObject = this.response.optJSONObject("response");
            if (responseObject != null) {
                // The parsed info replaces the shared static before anything reads it, so the
                // report, navigation bar and fragment choice below all use the new response.
                CashierSdk.cashdeskInfo = CashierUtils.parseCashDesk(responseObject);
                this.activity.reportTradeCreateResult(true, CashierSdk.cashdeskInfo.cashdeskNo, this.response.optString(logIdKey));
                this.activity.applyNavigationBar();
                if ("CD0000".equals(CashierSdk.cashdeskInfo.cashdeskNo)) {
                    CashierActivity.reportCreateTime(this.activity, "1");
                    Fragment initialFragment = this.activity.createInitialFragment();
                    if (initialFragment != null) {
                        if (!CashierSdk.getInstance().keepResult) {
                            StringUtils.logError(110);
                        }
                        // The fragment is added only while the activity's context field is set;
                        // otherwise the task returns with nothing shown and the activity left
                        // open.
                        if (this.activity.context != null) {
                            CashierActivity activity = this.activity;
                            activity.addFragment(initialFragment, false);
                            return;
                        }
                        return;
                    }
                    // A CD0000 response that yields no initial fragment has already reported a
                    // create time of 1 before failing here.
                    StringUtils.logCode(105);
                    CashierUtils.finishWithAnimation(this.activity);
                } else {
                    CashierActivity.reportCreateTime(this.activity, "0");
                    // On this path only the result code is stored before going back; no callback
                    // is made.
                    if ("CD0001".equals(CashierSdk.cashdeskInfo.cashdeskNo)) {
                        StringUtils.logCode(108);
                    } else {
                        StringUtils.logCode(105);
                    }
                    CashierUtils.finishWithAnimation(this.activity);
                }
            } else {
                // Same handling as a response without a response key: report failure, call back
                // with 105 and finish.
                CashierActivity.reportCreateTime(this.activity, "0");
                this.activity.reportTradeCreateResult(false, null, this.response.optString(logIdKey));
                CashierSdk sdk = CashierSdk.getInstance();
                sdk.setResultCode(105);
                sdk.callbackResult();
                CashierUtils.finishWithAnimation(this.activity);
            }
        } else {
            CashierActivity.reportCreateTime(this.activity, "0");
            this.activity.reportTradeCreateResult(false, null, this.response.optString(logIdKey));
            CashierSdk sdk = CashierSdk.getInstance();
            sdk.setResultCode(105);
            sdk.callbackResult();
            CashierUtils.finishWithAnimation(this.activity);
        }
    }

    public PayResponseTask(CashierActivity cashierActivity, JSONObject jsonObject) {
        this.activity = cashierActivity;
        this.response = jsonObject;
    }
}
