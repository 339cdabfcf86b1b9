package app.cashier.adapter;

import org.json.JSONObject;

import app.network.callback.JsonCallback;

/**
 * Success and error bodies of card_bind both go to handleCardBindResponse, which has to tell them
 * apart from the JSON.
 */
class VerifyCodeCallbackAdapter implements JsonCallback {
    private final VerificationCodeFragment fragment;
    VerifyCodeCallbackAdapter(VerificationCodeFragment f) {
        this.fragment = f;
    }
    @Override
    public void onSuccess(JSONObject json) {
        VerificationCodeFragment.handleCardBindResponse(fragment, json);
    }
    @Override
    public void onError(JSONObject json) {
        VerificationCodeFragment.handleCardBindResponse(fragment, json);
    }
}
