/*
 * Adapts the a.c.s.e<String> interface to a JsonCallback. Method a, given a Throwable, reports
 * HttpClient.errorJson() through onError, and method b parses response.b into a JSONObject for
 * onSuccess.
 */
package app.network.callback;

import a.c.s.y;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 框架回调封装
 *
 */
public final class JsonRetrofitCallback implements a.c.s.e<String> {

    public final JsonCallback callback;

    public JsonRetrofitCallback(JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(a.c.s.b<String> call, Throwable t) {
        // A null callback makes both methods do nothing.
        if (null != callback) {
            JSONObject errorJson = HttpClient.errorJson();
            callback.onError(errorJson);
        }
    }

    @Override
    public void b(a.c.s.b<String> call, y<String> response) {
        if (null != callback) {
            try {
                JSONObject json = new JSONObject(response.b);
                callback.onSuccess(json);
            } catch (JSONException e) {
                callback.onError(HttpClient.errorJson());
            }
        }
    }
}
