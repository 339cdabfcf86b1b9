/*
 * Posts a card-check request and keeps its Cancelable in pendingRequest. checkCard reads merchant
 * and process data from CashierSdk.cashdeskInfo and builds a JSON body that omits every null part.
 * The server's reply goes to the caller's callback.
 */
package cashier.flow;

import app.cashier.CashierSdk;
import app.pay.request.CardHolderInfo;
import app.pay.request.ProcessInfo2;
import app.pay.request.RiskInfo;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class CardChecker {

    public Cancelable pendingRequest;

    public CardChecker(Activity activity) {
    }

    public void checkCard(JsonCallback callback, Context context, String type, String id) {
        // With no cashdesk info, nothing is sent and the callback is never called.
        if (CashierSdk.cashdeskInfo == null) {
            return;
        }

        String merchantId = CashierSdk.cashdeskInfo.statusInfo.merchantId;

        CardHolderInfo cardItem = null;
        // "quickpay" sends id as card_item's cardNo and "balance" sends req_type "2"; any other
        // type sends neither.
        if ("quickpay".equals(type)) {
            cardItem = new CardHolderInfo();
            cardItem.cardNo = id;
        }

        String reqType = null;
        if ("balance".equals(type)) {
            reqType = "2";
        }

        ProcessInfo2 processInfo = CashierSdk.cashdeskInfo.processInfo;
        RiskInfo riskInfo = CashierUtils.getRiskInfo(context, false);

        String url = CashierUtils.getServerUrl(false);

        JSONObject object = new JSONObject();
        String body = null;

        try {
            object.put("method", "cashdesk.sdk.card.cardcheck");

            if (merchantId != null) {
                object.put("merchant_id", merchantId);
            }

            if (cardItem != null) {
                object.put("card_item", cardItem.toJson());
            }

            if (processInfo != null) {
                object.put("process_info", processInfo.toJson());
            }

            if (riskInfo != null) {
                object.put("risk_info", riskInfo.toJson());
            }

            if (reqType != null) {
                object.put("req_type", reqType);
            }

            body = object.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each call replaces pendingRequest, so only the latest request can be cancelled through
        // it.
        pendingRequest = HttpClient.post(
                url,
                CashierUtils.buildRequestParams("tp.cashdesk.card_check", body, null),
                CashierUtils.buildRequestHeaders(url, "tp.cashdesk.card_check"),
                callback
        );
    }
}
