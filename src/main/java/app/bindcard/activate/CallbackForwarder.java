/*
 * Forwards success and error replies alike to WelcomeBackFragment.showWelcomeInfo, so that method
 * has to handle error bodies too.
 */
package app.bindcard.activate;

import org.json.JSONObject;

import app.network.callback.JsonCallback;

public class CallbackForwarder implements JsonCallback {
    public final WelcomeBackFragment delegate;

    public CallbackForwarder(WelcomeBackFragment delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(JSONObject response) {
        this.delegate.showWelcomeInfo(response);
    }

    @Override
    public void onError(JSONObject errorResponse) {
        this.delegate.showWelcomeInfo(errorResponse);
    }
}
