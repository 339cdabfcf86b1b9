/*
 * Sends both outcomes of a withdraw request to the activity's showResult with the same withdraw
 * id. Success and error therefore share one display path, and the JSON alone tells them apart.
 */
package pay.activity;

import app.network.callback.JsonCallback;

import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawMainActivity;

import org.json.JSONObject;

public class WithdrawResultCallback implements JsonCallback {
    public final WithdrawMainActivity activity;
    public final long withdrawId;

    @Override
    public void onSuccess(JSONObject response) {
        activity.showResult(response, withdrawId);
    }

    @Override
    public void onError(JSONObject response) {
        activity.showResult(response, withdrawId);
    }

    public WithdrawResultCallback(WithdrawMainActivity activity, long withdrawId) {
        this.activity = activity;
        this.withdrawId = withdrawId;
    }
}
