/*
 * Stores the reply to the parameter refetch started in initData as the fragment's paramsInfo and
 * copies its bizOrderNo to BindCardRouter.
 */
package app.bindcard.activate;

import java.util.HashMap;

import org.json.JSONObject;

import pay.bindcard.model.UrlParamsResponse;
import app.pay.bindcard.BindCardRouter;
import app.network.callback.JsonCallback;

public class BindCardParamsCallback implements JsonCallback {
    public final BindCardFirstStepFragment fragment;

    public BindCardParamsCallback(BindCardFirstStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(JSONObject errorResponse) {
        // An error reply still replaces paramsInfo, so onClick's URL parameter check decides
        // whether next can proceed.
        this.fragment.paramsInfo = new UrlParamsResponse(errorResponse);
    }

    @Override
    public void onSuccess(JSONObject response) {
        this.fragment.paramsInfo = new UrlParamsResponse(response);
        HashMap<String, String> paramMap = this.fragment.paramsInfo.urlParamMap;
        if (paramMap != null) {
            BindCardRouter.bizOrderNo = paramMap.get("bizOrderNo");
        }
    }
}
