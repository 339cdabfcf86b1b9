/*
 * Forwards the reply of the user-info check request to the page's handleVerifyResult for both
 * success and error, so one method decides what to show for either outcome.
 */
package app.wallet.password.check;

import app.network.callback.JsonCallback;

import org.json.JSONObject;

public class CheckResultCallback implements JsonCallback {
    public final RealNameVerificationFragment page;

    public CheckResultCallback(RealNameVerificationFragment page) {
        this.page = page;
    }

    @Override
    public void onSuccess(JSONObject json) {
        page.handleVerifyResult(json);
    }

    @Override
    public void onError(JSONObject json) {
        page.handleVerifyResult(json);
    }
}
