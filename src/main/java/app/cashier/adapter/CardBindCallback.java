/*
 * Routes the response of a network request back into its SmsVerifyFragment. Success and error
 * responses alike go to the fragment's static handleConfirmResponse, together with the fragment's
 * password and payType fields.
 */
package app.cashier.adapter;

import app.network.callback.JsonCallback;
import org.json.JSONObject;

public class CardBindCallback implements JsonCallback {
    public final SmsVerifyFragment fragment;

    public CardBindCallback(SmsVerifyFragment smsVerifyFragment) {
        this.fragment = smsVerifyFragment;
    }

    @Override // app.network.callback.JsonCallback
    public void onSuccess(JSONObject jSONObject) {
        // password and payType are read when the response arrives, not when this callback was
        // created.
        SmsVerifyFragment smsVerifyFragment = this.fragment;
        SmsVerifyFragment.handleConfirmResponse(smsVerifyFragment, jSONObject, smsVerifyFragment.password, smsVerifyFragment.payType);
    }

    @Override // app.network.callback.JsonCallback
    public void onError(JSONObject jSONObject) {
        SmsVerifyFragment smsVerifyFragment = this.fragment;
        SmsVerifyFragment.handleConfirmResponse(smsVerifyFragment, jSONObject, smsVerifyFragment.password, smsVerifyFragment.payType);
    }
}
