/*
 * Passes the bank-list query result to SupportBankFragment.handleBankListResponse on both success
 * and error, so the fragment's response code check alone decides whether anything is shown.
 */
package app.bindcard.activate;

import org.json.JSONObject;

import app.network.callback.JsonCallback;

public class SupportBankCallback implements JsonCallback {
    public final SupportBankFragment fragment;
    public SupportBankCallback(SupportBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject data) {
        fragment.handleBankListResponse(data);
    }

    @Override
    public void onError(JSONObject data) {
        fragment.handleBankListResponse(data);
    }
}
