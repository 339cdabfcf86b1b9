// Stand-in for the China Mobile one-key sign-in SDK's token callback.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}
