/*
 * Handles the carrier SDK's token response for a one-click number request and hands the outcome to
 * the shared session. A response containing "securityphone" is packed into a Bundle, posted as
 * result 1011 and reported as a success event. Any other response, including null, goes to the
 * session's failure handler. Timing is measured from the start time captured at construction.
 */
package app.auth.chinamobile.callback;

import android.os.Bundle;

import com.cmic.sso.sdk.auth.TokenListener;

import home.answer.ReportEventForwarder;

import org.json.JSONObject;

import app.sdk.passport.account.onekey.base.AuthConfig;

public class TokenCallback implements TokenListener {
    public final int requestType;
    public final long startTime;
    public final AuthConfig authConfig;
    public final OneClickSession session;

    public TokenCallback(OneClickSession session, long requestStartTime, AuthConfig config, int requestType) {
        this.session = session;
        this.startTime = requestStartTime;
        this.authConfig = config;
        this.requestType = requestType;
    }

    @Override
    public void onGetTokenComplete(JSONObject result) {
        // Elapsed milliseconds for the success report; the failure path computes its own value
        // later.
        long duration = System.currentTimeMillis() - this.startTime;
        String resultCode;
        String errorMessage;

        // A "securityphone" entry means the number request succeeded
        if (result != null && result.has("securityphone")) {
            String encryptedNumber = result.optString("securityphone");
            Bundle responseBundle = new Bundle();
            responseBundle.putString("security_phone", encryptedNumber);
            responseBundle.putString("net_type", "mobile");
            responseBundle.putString("raw_result", result.toString());
            this.session.postResult(1011, new CallbackBox(this.authConfig, responseBundle));
            OneClickSession session = this.session;
            JsonEventCallback eventCallback = session.eventCallback;
            // With no event callback on the session, the result is still posted but no event is
            // reported.
            if (eventCallback != null) {
                ((ReportEventForwarder) eventCallback).onEvent("one_click_number_request_response", session.buildReportJson(true, null, null, duration, "china_mobile", this.requestType, this.authConfig));
            }
            return;
        }

        if (result != null) {
            resultCode = result.optString("resultCode");
            errorMessage = result.optString("resultDesc");
        } else {
            // A null result yields code "-1" and description "invalid_response".
            resultCode = "-1";
            errorMessage = "invalid_response";
        }

        this.session.handleFailure(resultCode, errorMessage, "mobile", this.requestType, 1, System.currentTimeMillis() - this.startTime, result, this.authConfig);
    }
}
