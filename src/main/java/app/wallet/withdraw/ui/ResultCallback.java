package app.wallet.withdraw.ui;

import org.json.JSONObject;

import app.network.callback.JsonCallback;

/**
 * Sends both success and error JSON to the same handleSmsTokenResult, so that method must tell them apart
 * by content.
 */
public class ResultCallback implements JsonCallback {
    public final VerifyCodeFragment fragment;

    public ResultCallback(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject result) {
        fragment.handleSmsTokenResult(result);
    }

    @Override
    public void onError(JSONObject error) {
        fragment.handleSmsTokenResult(error);
    }
}
