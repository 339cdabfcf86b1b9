/*
 * Adapts a JsonCallback to H5Activity by passing the JSON object of both outcomes to one
 * handleJsonResult method.
 */
package app.ui.h5;

import app.network.callback.JsonCallback;

import com.android.ttcjpaysdk.web.H5Activity;

import org.json.JSONObject;

/**
 * Forwards JSON results to the H5Activity.
 */
public class H5CallbackAdapter implements JsonCallback {

    public final H5Activity activity;

    public H5CallbackAdapter(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        activity.handleJsonResult(jsonObject);
    }

    @Override
    public void onError(JSONObject jsonObject) {
        // Errors take the same path as successes, so any distinction has to come from the JSON
        // content itself.
        activity.handleJsonResult(jsonObject);
    }
}
