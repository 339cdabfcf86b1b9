/*
 * Receives payment results from the TTCJPay SDK and stores each one on the trans activity. For
 * codes 106, 107, 108, 109 and 114 it restarts TTCJPayTransActivity with a fixed flag value. Code
 * 108 also calls CashierSdk.handleSyncStatus(2) first. Any event clears the shared Session holder.
 */
package app.pay.callback2;

import app.cashier.CashierSdk;
import cashier.flow.Session;

import android.content.Intent;
import android.webkit.WebView;

import com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayTransActivity;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public class TransPayObserver implements TTCJPayObserver {

    public final TTCJPayTransActivity activity;

    public TransPayObserver(TTCJPayTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayCallback(TTCJPayResult result) {
        activity.w = result;
        int code = activity.w.getCode();
        // Codes 0 and 101 to 105 match no case here, so they are only stored on the activity and
        // do not use the isAggregated flag.
        switch (code) {
            case 107:
            case 109:
            case 106:
            case 114:
                Intent intent6 = new Intent(this.activity, TTCJPayTransActivity.class);
                intent6.setFlags(603979776);
                this.activity.startActivity(intent6);
                break;
            case 108:
                // The status sync runs before the activity restart.
                CashierSdk.getInstance().handleSyncStatus(2);
                Intent intent5 = new Intent(this.activity, TTCJPayTransActivity.class);
                intent5.setFlags(603979776);
                this.activity.startActivity(intent5);
                break;
        }
    }

    @Override
    public void onEvent(String name, Map<String, String> params) {
        Session.Holder.instance.clear();
    }

    @Override
    public void onMonitor(String json, int type, JSONObject params) {

    }

    @Override
    public void onWebViewInit(WeakReference<WebView> ref) {

    }
}
