package app.bindcard.request;

import app.cashier.CashierSdk;
import app.network.callback.Cancelable;
import app.network.callback.HttpClient;
import app.network.callback.JsonCallback;
import app.pay.request.BindCardRequest;
import app.pay.bindcard.BindCardRouter;
import pay.bindcard.model.UrlParamsResponse;
import cashier.flow.CashierUtils;
import app.device.DeviceUtils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON bodies for cash-desk and bank-card calls and sends them through HttpClient, keeping
 * each returned Cancelable in requestList so cancelAll can stop them together. Most methods fill
 * in merchant_id from CashierSdk's deviceToken, a method name and risk info; postRequest then
 * wraps the JSON into form params tagged with a service name and posts it to
 * CashierUtils.getUrl(false). The two agreementpay methods instead start from the JSON inside a
 * UrlParamsResponse and add their own fields. They go through sendRequest, which posts the raw
 * JSON under DeviceUtils' base URL and reports an error on the main handler when no JSON was
 * built.
 */
public class CashdeskApi {
    /**
     * Grows by one entry per sent request and is emptied only by cancelAll.
     */
    public ArrayList<Cancelable> requestList = new ArrayList<>();
    public boolean enabled = true;

    public final void sendRequest(String url, JSONObject jSONObject, JsonCallback jsonCallback) {
        if (jSONObject == null) {
            // No body could be built: answer as a failed call so the caller's loading ends.
            if (jsonCallback != null) {
                HttpClient.mainHandler.post(() -> jsonCallback.onError(HttpClient.errorJson()));
            }
            return;
        }
        // Posts the JSON text as the body with an empty header map, unlike postRequest, which
        // sends form params and built headers.
        Cancelable send = HttpClient.sendJson(
                url, null, new HashMap<>(),
                jSONObject.toString(),
                jsonCallback);
        if (requestList != null) {
            requestList.add(send);
        }
    }

    /**
     * Queries channels for the order number passed as biz_order_no, with req_type "2".
     */
    public void queryChannels(Context context, String str, JsonCallback jsonCallback) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("merchant_id", CashierSdk.getInstance().deviceToken);
            jSONObject.put("method", "cashdesk.wap.user.query_channel");
            jSONObject.put("req_type", "2");
            jSONObject.put("biz_order_no", str);
            jSONObject.put("risk_info",
                    CashierUtils.getRiskInfo(context, false).toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRequest(jsonCallback, jSONObject, "tp.cashdesk.query_channel");
    }

    /**
     * The sms value is always sent, while mobile is added only when str2 is non-empty.
     */
    public void repairMobile(Context context, String str, String str2, JsonCallback jsonCallback) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("merchant_id", CashierSdk.getInstance().deviceToken);
            jSONObject.put("method", "cashdesk.wap.user.repairmobile");
            jSONObject.put("sms", str);
            if (!TextUtils.isEmpty(str2)) {
                jSONObject.put("mobile", str2);
            }
            jSONObject.put("service", "repair_mobile");
            jSONObject.put("risk_info",
                    CashierUtils.getRiskInfo(context, false).toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRequest(jsonCallback, jSONObject, "tp.cashdesk.repair_mobile");
    }

    public void queryCardInfo(Context context, JsonCallback jsonCallback, String str, boolean z) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("method", "cashdesk.sdk.card.cardinfo");
            jSONObject.put("card_no", str);
            jSONObject.put("is_fuzzy_match", z);
            jSONObject.put("service", "only_card_bin");
            // Maps the scene to a source: 1001 and 1003 give "withdraw", 1005 gives "quick_pay",
            // and any other code keeps "bind_card"; for example, 1003 sends source "withdraw".
            int i = BindCardRouter.sceneCode;
            String str2 = "bind_card";
            switch (i) {
                case 1001:
                case 1003:
                    str2 = "withdraw";
                    break;
                case 1005:
                    str2 = "quick_pay";
                    break;
                default:
                    break;
            }
            jSONObject.put("source", str2);
            jSONObject.put("risk_info",
                    CashierUtils.getRiskInfo(context, false).toJson().toString());
            jSONObject.put("merchant_id", CashierSdk.getInstance().deviceToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRequest(jsonCallback, jSONObject, "tp.cashdesk.card_info");
    }

    /**
     * Unlike addCardWithSource, the source is fixed to "withdraw", and the card number is sent
     * with req_type activate_stock_card.
     */
    public void addCard(Context context, JsonCallback jsonCallback, String str) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("merchant_id", CashierSdk.getInstance().deviceToken);
            jSONObject.put("method", "cashdesk.wap.user.cardadd");
            jSONObject.put("ulpay_version", "2.0");
            jSONObject.put("source", "withdraw");
            jSONObject.put("risk_info",
                    CashierUtils.getRiskInfo(context, false).toJson().toString());
            jSONObject.put("card_no", str);
            jSONObject.put("req_type", "activate_stock_card");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRequest(jsonCallback, jSONObject, "tp.cashdesk.card_add");
    }

    /**
     * Cancels every non-null request, then clears the list so that later sends start a fresh one.
     */
    public void cancelAll() {
        if (requestList != null) {
            Iterator<Cancelable> it = requestList.iterator();
            while (it.hasNext()) {
                Cancelable request = it.next();
                if (request != null) {
                    request.cancel();
                }
            }
            requestList.clear();
        }
    }

    /**
     * Returns null for a null response, an empty urlParamsString or text that is not a JSON
     * object; only urlParamsString is read.
     */
    public final JSONObject parseRequestJson(UrlParamsResponse urlParamsResponse) {
        JSONObject jSONObject;
        if (urlParamsResponse == null || TextUtils.isEmpty(urlParamsResponse.urlParamsString)) {
            return null;
        }
        try {
            jSONObject = new JSONObject(urlParamsResponse.urlParamsString);
        } catch (JSONException ignored) {
            jSONObject = null;
        }
        return jSONObject;
    }

    /**
     * Sends only merchant_id and the given scene, with no method name or risk info.
     */
    public void queryBankSupport(JsonCallback jsonCallback, String str) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("merchant_id", CashierSdk.getInstance().deviceToken);
            jSONObject.put("scene", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRequest(jsonCallback, jSONObject, "tp.member_bankcard.api_query_support_bank");
    }

    /**
     * merchant_app_id comes from the SDK's uid, while uid carries the argument.
     */
    public void compareRealName(JsonCallback jsonCallback, String str) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("merchant_id", CashierSdk.getInstance().deviceToken);
            jSONObject.put("merchant_app_id", CashierSdk.getInstance().uid);
            jSONObject.put("uid", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRequest(jsonCallback, jSONObject, "tp.member_auth.compare_real_name");
    }

    public void addCardWithSource(Context context, JsonCallback jsonCallback) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("merchant_id", CashierSdk.getInstance().deviceToken);
            jSONObject.put("method", "cashdesk.wap.user.cardadd");
            jSONObject.put("ulpay_version", "2.0");
            // Uses the same scene-to-source mapping as queryCardInfo, but no card number is sent.
            int i = BindCardRouter.sceneCode;
            String str = "bind_card";
            switch (i) {
                case 1001:
                case 1003:
                    str = "withdraw";
                    break;
                case 1005:
                    str = "quick_pay";
                    break;
                default:
                    break;
            }
            jSONObject.put("source", str);
            jSONObject.put("risk_info",
                    CashierUtils.getRiskInfo(context, false).toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRequest(jsonCallback, jSONObject, "tp.cashdesk.card_add");
    }

    /**
     * Sends only merchant_id, the method name and risk info.
     */
    public void queryRelationInfo(Context context, JsonCallback jsonCallback) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("merchant_id", CashierSdk.getInstance().deviceToken);
            jSONObject.put("method", "cashdesk.wap.user.relationinfo");
            jSONObject.put("risk_info",
                    CashierUtils.getRiskInfo(context, false).toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRequest(jsonCallback, jSONObject, "tp.cashdesk.relation_info");
    }

    /**
     * The URL is read once and used for both the request and its headers, and str is the service
     * name for both. jSONObject must be non-null, which holds for every caller here since each one
     * builds a new object.
     */
    public final void postRequest(JsonCallback jsonCallback, JSONObject jSONObject, String str) {
        String url = CashierUtils.getUrl(false);
        Cancelable send = HttpClient.send(
                url, CashierUtils.buildRequestParams(str, jSONObject.toString(), CashierSdk.getInstance().uid),
                CashierUtils.buildHeaders(url, str), jsonCallback);
        if (requestList != null) {
            requestList.add(send);
        }
    }

    /**
     * Verifies the user for the given mobile number with pwd_level "2" under the repair_mobile
     * service.
     */
    public void userVerify(Context context, String str, JsonCallback jsonCallback) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("merchant_id", CashierSdk.getInstance().deviceToken);
            jSONObject.put("method", "cashdesk.wap.user.userverify");
            jSONObject.put("mobile", str);
            jSONObject.put("pwd_level", "2");
            jSONObject.put("service", "repair_mobile");
            jSONObject.put("risk_info",
                    CashierUtils.getRiskInfo(context, false).toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRequest(jsonCallback, jSONObject, "tp.cashdesk.user_verify");
    }

    /**
     * The params are parsed only when urlParamMap is non-null. When request.userName is
     * non-empty, idNo and idType are sent along with it. When it is null or empty (the activate
     * page, or an identified user), only the card and mobile numbers are added.
     */
    public void requestAgreementSms(UrlParamsResponse urlParamsResponse, BindCardRequest request, JsonCallback jsonCallback) {
        try {
            JSONObject jSONObject = null;
            // Parsing requires urlParamMap to be non-null, even though parseRequestJson itself
            // reads only urlParamsString.
            if (!(urlParamsResponse == null || urlParamsResponse.urlParamMap == null)) {
                jSONObject = parseRequestJson(urlParamsResponse);
            }
            // When there is no parsed JSON, the null passes on to sendRequest, which answers the
            // callback with an error.
            if (jSONObject != null) {
                jSONObject.put("cardNo", request.cardNo);
                jSONObject.put("bankMobileNo", request.mobile);
                if (!TextUtils.isEmpty(request.userName)) {
                    jSONObject.put("userName", request.userName);
                    jSONObject.put("idNo", request.idNo);
                    jSONObject.put("idType", request.idType);
                }
            }
            sendRequest(DeviceUtils.getBaseUrl() + "/merc-front-web/agreementpay/signsms", jSONObject, jsonCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the SMS token and code to the parsed params and sends them to bindcardsign.
     */
    public void bindCardSign(UrlParamsResponse urlParamsResponse, String str, String str2, JsonCallback jsonCallback) {
        JSONObject jSONObject = null;
        if (urlParamsResponse != null) {
            try {
                if (urlParamsResponse.urlParamMap != null) {
                    jSONObject = parseRequestJson(urlParamsResponse);
                    if (jSONObject != null) {
                        jSONObject.put("token", str);
                        jSONObject.put("smsCode", str2);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs outside the try, so a failed put still sends whatever was set, and a null body
        // reaches sendRequest's error path.
        sendRequest(DeviceUtils.getBaseUrl() + "/merc-front-web/agreementpay/bindcardsign", jSONObject, jsonCallback);
    }
}
