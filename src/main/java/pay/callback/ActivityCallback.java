package pay.callback;

import android.app.Activity;

import app.device.DeviceUtils;
import app.network.callback.JsonCallback;

import org.json.JSONObject;

/**
 * Both success and error responses go to the same withdraw handler along with all four constructor
 * values, so the two outcomes are told apart there.
 */
public final class ActivityCallback implements JsonCallback {

    public final Activity activity;
    public final String tag;
    public final boolean enabled;
    public final JsonResultCallback callback;

    @Override
    public void onSuccess(JSONObject response) {
        DeviceUtils.handleWithdrawResponse(activity, tag, enabled, callback, response);
    }

    @Override
    public void onError(JSONObject response) {
        DeviceUtils.handleWithdrawResponse(activity, tag, enabled, callback, response);
    }

    public ActivityCallback(Activity activity, String tag, boolean enabled, JsonResultCallback callback) {
        this.activity = activity;
        this.tag = tag;
        this.enabled = enabled;
        this.callback = callback;
    }
}
