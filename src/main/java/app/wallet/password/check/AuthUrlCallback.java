/*
 * Handles the reply to the auth-URL request for the real-name verification page. Both outcomes
 * hide the page's loading view. A success carrying a non-empty "auth_url" is parsed as a URI, and
 * its query parameters replace the page's paramMap. NextStepClickListener later copies that map
 * into the check request body, so this reply has to arrive before the next-step click for those
 * parameters to be sent.
 */
package app.wallet.password.check;

import android.net.Uri;
import android.text.TextUtils;

import app.network.callback.JsonCallback;

import java.util.HashMap;

import org.json.JSONObject;

import pay.realname.model.VerifyResponse;

public class AuthUrlCallback implements JsonCallback {
    public final RealNameVerificationFragment page;

    public AuthUrlCallback(RealNameVerificationFragment page) {
        this.page = page;
    }

    @Override
    public void onError(JSONObject json) {
        page.loadingView.hide();
    }

    @Override
    public void onSuccess(JSONObject json) {
        RealNameVerificationFragment page = this.page;
        page.loadingView.hide();
        // Stops once getActivity() is null; only the loading view is hidden.
        if (page.getActivity() == null) {
            return;
        }
        VerifyResponse response;
        if (json == null) {
            response = null;
        } else {
            response = new VerifyResponse(json);
            JSONObject responseJson = response.responseJson;
            if (responseJson != null) {
                response.verifyToken = responseJson.optString("auth_url");
            }
        }
        // Example: an auth_url ending in "?a=1&b=2" gives paramMap {a=1, b=2}. A missing or empty
        // auth_url leaves the existing map untouched.
        if (response != null && !TextUtils.isEmpty(response.verifyToken)) {
            Uri uri = Uri.parse(response.verifyToken);
            page.paramMap = new HashMap<>();

            // getQueryParameter returns the first value for a name, so a repeated parameter keeps
            // only its first value.
            for (String name : uri.getQueryParameterNames()) {
                page.paramMap.put(name, uri.getQueryParameter(name));
            }

        }
    }

}
