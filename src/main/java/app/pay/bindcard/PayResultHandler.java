/*
 * Receives the withdraw-create response started in scene 1003 and hands it to the withdraw
 * service, using the context saved in BindCardRouter.contextRef. Nothing happens if that context
 * is gone, and errors are ignored.
 */
package app.pay.bindcard;

import org.json.JSONObject;

import app.network.callback.JsonCallback;
import app.service.CjPayServiceManager;

public final class PayResultHandler implements JsonCallback {
    @Override
    public void onSuccess(JSONObject jo) {
        if (BindCardRouter.contextRef != null && BindCardRouter.contextRef.get() != null) {
            CjPayServiceManager.getInstance().withdrawService.processWithdrawCreateResponse(BindCardRouter.contextRef.get(), jo, true, 0L, null);
        }

    }

    @Override
    public void onError(JSONObject error) {
    }
}
