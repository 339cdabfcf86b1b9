/*
 * Handles the reply to the bind-card parameter request made for WelcomeBackFragment. Loading is
 * cleared for success and error alike. On a "CD0000" reply while the fragment still has an
 * activity, it stores the parameters, bizOrderNo and bind-card info, queries the card status with
 * false and adopts the uid as the SDK token.
 */
package app.bindcard.activate;

import android.text.TextUtils;

import org.json.JSONObject;

import app.cashier.CashierSdk;
import pay.bindcard.model.UrlParamsResponse;
import app.pay.bindcard.BindCardRouter;
import app.network.callback.JsonCallback;

public class BindCardInfoCallback implements JsonCallback {
    public final WelcomeBackFragment fragment;

    public BindCardInfoCallback(WelcomeBackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject response) {
        this.fragment.setLoading(false);
        UrlParamsResponse responseContent = new UrlParamsResponse(response);
        // Replies that arrive after the fragment has lost its activity, or that carry any other
        // code, change nothing but the loading state.
        if ((this.fragment.getActivity() != null)
                && (TextUtils.equals(responseContent.code, "CD0000"))) {
            this.fragment.bindCardParams = responseContent;
            if (this.fragment.bindCardParams.urlParamMap != null) {
                BindCardRouter.bizOrderNo = this.fragment.bindCardParams.urlParamMap.get("bizOrderNo");
            }
            this.fragment.balanceInfo = responseContent.bindCardInfo;
            if (this.fragment.balanceInfo != null) {
                this.fragment.queryBindCardStatus(false);
                if (!TextUtils.isEmpty(this.fragment.balanceInfo.uid)) {
                    CashierSdk.getInstance().token = this.fragment.balanceInfo.uid;
                }
            }
        }
    }

    @Override
    public void onError(JSONObject response) {
        this.fragment.setLoading(false);
    }
}
