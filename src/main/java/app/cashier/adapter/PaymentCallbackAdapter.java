/*
 * Forwards both success and error JSON from a trade request to
 * VerificationCodeFragment.handleTradeResponse, together with the payMethod captured at
 * construction, so that method has to tell the two cases apart from the JSON alone.
 */
package app.cashier.adapter;

import org.json.JSONObject;

import app.network.callback.JsonCallback;

class PaymentCallbackAdapter implements JsonCallback {
    private final VerificationCodeFragment fragment;
    private final String payMethod;
    PaymentCallbackAdapter(VerificationCodeFragment f, String m) { this.fragment = f; this.payMethod = m; }
    @Override public void onSuccess(JSONObject json) { VerificationCodeFragment.handleTradeResponse(fragment, json, payMethod); }
    @Override public void onError(JSONObject json) { VerificationCodeFragment.handleTradeResponse(fragment, json, payMethod); }
}
