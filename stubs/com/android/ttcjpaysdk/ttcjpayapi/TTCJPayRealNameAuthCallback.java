/* Stand-in for the Caijing pay SDK's real-name authorization callback (not served). */
package com.android.ttcjpaysdk.ttcjpayapi;

public interface TTCJPayRealNameAuthCallback {
    enum AuthResult {
        AUTH_SUCCESS, AUTH_FAILED, AUTH_CANCEL, LOGOUT_ACCOUNT
    }

    void onAuthResult(AuthResult result);
}
