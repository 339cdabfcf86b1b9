/*
 * Reduces each OkHttp outcome to onSuccess with the body text or onError, both given the app
 * Request that execute stored as the OkHttp request's tag.
 */
package app.network;

import java.io.IOException;


public abstract class ResponseCallback implements okhttp3.Callback {

    public Request extractRequest(okhttp3.Request message) {
        if (null == message)
            return null;
        Request request = null;
        Object rawTag = message.tag();
        // A missing or foreign tag, as with requests built by send, yields null.
        if (rawTag instanceof Request) {
            request = (Request) rawTag;
        }
        return request;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        e.printStackTrace();
        okhttp3.Request request = call.request();
        onError(extractRequest(request));
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
        // Any HTTP status, 404 or 500 included, reaches onSuccess; string() reads the whole body
        // into memory and closes it.
        onSuccess(response.body().string(), extractRequest(response.request()));
    }

    public abstract void onSuccess(String body, Request request);
    public abstract void onError(Request request);
}
