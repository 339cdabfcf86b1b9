/*
 * Handles one channel query answer for BindCardQueryTask. A CD0000 code opens the withdraw page,
 * cancels the timer and stops the request. Any other code sends another query with a fresh
 * callback, as long as the request is enabled and an order number exists. Errors end the chain
 * silently.
 */
package app.pay.bindcard;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import org.json.JSONObject;

import app.bindcard.request.CashdeskApi;
import app.network.callback.JsonCallback;
import pay.bindcard.model.ApiResponse;

public final class QueryPollCallback implements JsonCallback {
    public final Activity activity;
    public final CountDownTimer timer;
    public final CashdeskApi request;

    public QueryPollCallback(Activity activity, CountDownTimer timer, CashdeskApi request) {
        this.activity = activity;
        this.timer = timer;
        this.request = request;
    }

    @Override
    public void onSuccess(JSONObject jo) {
        ApiResponse api = new ApiResponse(jo);
        if (TextUtils.equals(api.code, "CD0000")) {
            BindCardRouter.openWithdrawPage(activity);
            if (timer != null) {
                timer.cancel();
            }
            // Disabling first stops any callback still in flight from re-querying.
            request.enabled = false;
            request.cancelAll();
        } else {
            // Once the timer has fired, enabled is false and polling stops.
            if (request.enabled) {
                QueryPollCallback callback = new QueryPollCallback(activity, timer, request);
                if (!TextUtils.isEmpty(BindCardRouter.bizOrderNo)) {
                    request.queryChannels(activity, BindCardRouter.bizOrderNo, callback);
                }
            }

        }
    }

    @Override
    public void onError(JSONObject error) {
    }
}
