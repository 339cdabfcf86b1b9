/*
 * Routes both success and error JSON from a network call to CashierActivity.deliverCreateResult,
 * so the activity gets every response through one path and must tell outcomes apart from the JSON
 * itself.
 */
package app.cashier;

import app.network.callback.JsonCallback;

import org.json.JSONObject;

public class CashdeskCallback implements JsonCallback {
    public final CashierActivity activity;

    public CashdeskCallback(CashierActivity cashierActivity) {
        this.activity = cashierActivity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        CashierActivity.deliverCreateResult(this.activity, jsonObject);
    }

    @Override
    public void onError(JSONObject jsonObject) {
        CashierActivity.deliverCreateResult(this.activity, jsonObject);
    }
}
