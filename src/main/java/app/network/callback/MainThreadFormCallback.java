/*
 * Passes ResponseCallback outcomes to a JsonCallback by posting each one to
 * HttpClient.mainHandler, so the JsonCallback runs on that handler's thread instead of the thread
 * that delivered the response. Errors are also written to the error log. The Request argument
 * isn't used.
 */
package app.network.callback;

import android.util.Log;

import app.network.Request;
import app.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class MainThreadFormCallback extends ResponseCallback {

    public final JsonCallback callback;

    public MainThreadFormCallback(JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Request request) {
        // The null check runs inside the posted Runnable, so even a null callback costs one post.
        HttpClient.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    Log.e("TTCJPayNetworkManager", "postFormOKHttp, onFailure");
                    callback.onError(HttpClient.errorJson());
                }
            }
        });
    }

    @Override
    public void onSuccess(final String json, Request request) {
        HttpClient.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    try {
                        // Parsing happens on the handler's thread; body text that isn't a JSON
                        // object, such as an HTML error page, ends in onError with
                        // HttpClient.errorJson().
                        callback.onSuccess(new JSONObject(json));
                    } catch (JSONException e) {
                        callback.onError(HttpClient.errorJson());
                    }
                }
            }
        });
    }
}
