/*
 * Handles the result of loadUserInfo's request. An error shows the network error view only while
 * hasPendingResponse is set. A success clears requesting, parses the "response" object into
 * bankCardsResponse and posts a BankCardUpdateTask to the UI thread.
 */
package app.bankcard.ui;

import android.view.View;

import org.json.JSONObject;

import app.device.DeviceUtils;
import app.network.callback.JsonCallback;

public class HttpCallbackImpl implements JsonCallback {

    public final BankCardFragment fragment;

    public HttpCallbackImpl(BankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(JSONObject response) {
        if (fragment.hasPendingResponse) {
            fragment.showNetworkError();
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (fragment.getActivity() == null) {
            return;
        }

        fragment.requesting = false;

        // During the bind flow the loading view and mask are left to addBankCard's delayed
        // cleanup.
        if (!fragment.addingCard) {
            fragment.loadingView.a();
            fragment.clickMask.setVisibility(View.GONE);
        }

        if (response.has("response")) {
            JSONObject responseObj = response.optJSONObject("response");
            if (responseObj != null) {
                fragment.bankCardsResponse = DeviceUtils.parseAccountInfo(responseObj);
                fragment.getActivity().runOnUiThread(new BankCardUpdateTask(fragment));
            }
        }
        // Runs even when the body lacks a response object.
        fragment.setLoading(false);
    }

}
