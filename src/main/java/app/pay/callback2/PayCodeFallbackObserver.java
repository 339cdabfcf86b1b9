/*
 * Receives payment results from the TTCJPay SDK, stores each one on the trans activity and chooses
 * the next screen from its code. Most handled codes restart TTCJPayTransActivity with the same
 * flag value. Codes 102, 104 and 0 first read CashierSdk's isAggregated flag and clear it when it
 * is set. They then open the checkout counter, or call h0 for code 0, in place of the plain
 * restart. Any SDK event clears the shared Session holder, and the monitor and WebView callbacks
 * do nothing.
 */
package app.pay.callback2;

import app.cashier.CashierSdk;
import cashier.flow.Session;

import android.content.Intent;
import android.webkit.WebView;

import com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayCheckoutCounterActivity;
import com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayTransActivity;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public class PayCodeFallbackObserver implements TTCJPayObserver {

    public final TTCJPayTransActivity activity;

    public PayCodeFallbackObserver(TTCJPayTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayCallback(TTCJPayResult result) {
        // The result is stored before the switch, so codes that match no case, such as 110, are
        // still kept on the activity.
        activity.w = result;
        int code = activity.w.getCode();
        switch (code) {
            case 101:
            case 103:
            case 105:
                Intent intent0 = new Intent(this.activity, TTCJPayTransActivity.class);
                intent0.setFlags(603979776);
                this.activity.startActivity(intent0);
                break;
            case 113:
            case 112:
                Intent intent1 = new Intent(this.activity, TTCJPayTransActivity.class);
                intent1.setFlags(603979776);
                this.activity.startActivity(intent1);
                break;
            case 108:
                // There is no break here: code 108 calls handleSyncStatus(2) and then runs case
                // 109, so it also restarts the trans activity.
                CashierSdk.getInstance().handleSyncStatus(2);
            case 109:
                Intent intent3 = new Intent(this.activity, TTCJPayTransActivity.class);
                intent3.setFlags(603979776);
                this.activity.startActivity(intent3);
                break;
            case 102:
                // Example: code 102 with isAggregated false skips this block, fails the same check
                // in cases 104 and 0, and ends at the TTCJPayTransActivity start at the bottom.
                // With the flag true, the flag is cleared before the checkout counter opens.
                if (CashierSdk.getInstance().isAggregated) {
                    CashierSdk.getInstance().isAggregated = false;
                    Intent intent = new Intent(this.activity, TTCJPayCheckoutCounterActivity.class);
                    intent.setFlags(603979776);
                    this.activity.startActivity(intent);
                    break;
                }
                // not aggregated: falls through to the plain trans activity start below
            case 104:
                if (CashierSdk.getInstance().isAggregated) {
                    CashierSdk.getInstance().isAggregated = false;
                    Intent intent2 = new Intent(this.activity, TTCJPayCheckoutCounterActivity.class);
                    intent2.setFlags(603979776);
                    this.activity.startActivity(intent2);
                    break;
                }
                // not aggregated: falls through to the plain trans activity start below
            case 0:
                if (CashierSdk.getInstance().isAggregated) {
                    CashierSdk.getInstance().isAggregated = false;
                    // When the flag is set, code 0 hands off to the activity's h0 and starts no
                    // new activity.
                    this.activity.h0();
                    break;
                }
                Intent intent5 = new Intent(this.activity, TTCJPayTransActivity.class);
                intent5.setFlags(603979776);
                this.activity.startActivity(intent5);
                break;
        }
    }

    @Override
    public void onEvent(String name, Map<String, String> params) {
        // The session is cleared for every event, whatever its name or params.
        Session.Holder.instance.clear();
    }

    @Override
    public void onMonitor(String json, int type, JSONObject params) {

    }

    @Override
    public void onWebViewInit(WeakReference<WebView> ref) {

    }
}
