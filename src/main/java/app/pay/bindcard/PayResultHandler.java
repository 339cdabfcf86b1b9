package app.pay.bindcard;

import org.json.JSONObject;

import app.network.callback.JsonCallback;
import cashier.flow.CashierUtils;

public final class PayResultHandler implements JsonCallback {
    @Override
    public void onSuccess(JSONObject jo) {
        if (BindCardRouter.contextRef != null && BindCardRouter.contextRef.get() != null) {
            CashierUtils.handleResult(BindCardRouter.contextRef.get(), jo, true, 0L, null);
        }

    }

    @Override
    public void onError(JSONObject error) {
    }
}
