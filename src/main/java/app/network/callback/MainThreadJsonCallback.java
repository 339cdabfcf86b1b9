/*
 * Moves ResponseCallback results onto HttpClient.mainHandler before calling a JsonCallback, so the
 * JsonCallback never runs on the thread that delivered the response. Failures become
 * HttpClient.errorJson() through onError, and successful body text is parsed as JSON there.
 */
package app.network.callback;

import app.network.Request;
import app.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OkHttp framework回调封装
 *
 */
public final class MainThreadJsonCallback extends ResponseCallback {

    public final JsonCallback callback;

    public MainThreadJsonCallback(JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Request request) {
        // Posting defers onError until the handler runs the Runnable, after this method has
        // returned.
        HttpClient.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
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
                        // A body that is valid text but not a JSON object, e.g. "ok", makes the
                        // JSONObject constructor throw, which is reported through onError.
                        callback.onSuccess(new JSONObject(json));
                    } catch (JSONException e) {
                        callback.onError(HttpClient.errorJson());
                    }
                }
            }
        });
    }
}
