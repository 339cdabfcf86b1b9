/*
 * Adapts a JSON network callback to SmsCodeFragment: a successful response is passed to
 * handleSendSmsResponse, and any error, whatever its body, triggers showRetryDialog.
 */
package app.cashier.password.setpwd;

import org.json.JSONObject;

import app.network.callback.JsonCallback;

public class ResetPasswordCallback implements JsonCallback {

    public final SmsCodeFragment controller;

    public ResetPasswordCallback(SmsCodeFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(JSONObject response) {
        controller.handleSendSmsResponse(response);
    }

    @Override
    public void onError(JSONObject error) {
        controller.showRetryDialog();
    }
}
