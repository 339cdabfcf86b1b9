/*
 * Collects the fields of a payment request and turns them into a JSON string. toJsonString writes
 * only the fields that are not null, under snake_case keys. It embeds the risk, secure-request and
 * process info through their own toJson methods and renames five known extraParams keys to their
 * wire names. On a JSONException it prints the stack trace and returns null, so callers must
 * handle a null body.
 */
package app.cashier.request;

import app.pay.request.ProcessInfo;
import app.pay.request.ProcessInfo2;
import app.pay.request.RiskInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequestBody {
    public String method;
    public String merchantId;
    public String service;
    public String oldPwd;
    public String pwd;
    public String pwdConfirm;
    public String pwdLevel;
    public String sms;
    public String cardNo;
    public RiskInfo riskInfo;
    public ProcessInfo secureRequestParams;
    public ProcessInfo2 processInfo;
    public JSONArray discountV2;
    public JSONArray discount;
    public String bizOrderNo;
    public String channelOrderInfo;
    public String ulpayVersion;
    public HashMap<String, String> extraParams;
    public String sence;

    /**
     * Each field is checked on its own, so leaving a field null drops its key and does not write a
     * JSON null. For example, with only method and merchantId set, the result has just the method
     * and merchant_id keys.
     */
    public String toJsonString() {
        JSONObject jsObject = new JSONObject();
        try {
            if (this.method != null) {
                jsObject.put("method", this.method);
            }

            if (this.merchantId != null) {
                jsObject.put("merchant_id", this.merchantId);
            }

            if (this.service != null) {
                jsObject.put("service", this.service);
            }

            if (this.oldPwd != null) {
                jsObject.put("old_pwd", this.oldPwd);
            }

            if (this.pwd != null) {
                jsObject.put("pwd", this.pwd);
            }

            if (this.pwdConfirm != null) {
                jsObject.put("pwd_confirm", this.pwdConfirm);
            }

            if (this.pwdLevel != null) {
                jsObject.put("pwd_level", this.pwdLevel);
            }

            if (this.sms != null) {
                jsObject.put("sms", this.sms);
            }

            if (this.cardNo != null) {
                jsObject.put("card_no", this.cardNo);
            }

            // The nested info objects add their own toJson output, so the key names inside
            // risk_info, secure_request_params and process_info come from those classes.
            if (this.riskInfo != null) {
                jsObject.put("risk_info", this.riskInfo.toJson());
            }

            if (this.secureRequestParams != null) {
                jsObject.put("secure_request_params", this.secureRequestParams.toJson());
            }

            if (this.bizOrderNo != null) {
                jsObject.put("biz_order_no", this.bizOrderNo);
            }

            if (this.channelOrderInfo != null) {
                jsObject.put("channel_order_info", this.channelOrderInfo);
            }

            if (this.ulpayVersion != null) {
                jsObject.put("ulpay_version", this.ulpayVersion);
            }

            // Only the keys mercId, mercUserNo, token, sign and reqSn are copied, as merc_id,
            // merc_user_no, ul_token, ul_sign and req_no. Any other key is ignored. Each key goes
            // to its own output name, so the order of the HashMap does not change the result.
            if (this.extraParams != null) {
                Iterator iterator = this.extraParams.entrySet().iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Map.Entry entry = (Map.Entry)iterator.next();
                    if ("mercId".equals(entry.getKey())) {
                        jsObject.put("merc_id", (String)entry.getValue());
                    } else if ("mercUserNo".equals(entry.getKey())) {
                        jsObject.put("merc_user_no", (String)entry.getValue());
                    } else if ("token".equals(entry.getKey())) {
                        jsObject.put("ul_token", (String)entry.getValue());
                    } else if ("sign".equals(entry.getKey())) {
                        jsObject.put("ul_sign", (String)entry.getValue());
                    } else if ("reqSn".equals(entry.getKey())) {
                        jsObject.put("req_no", (String)entry.getValue());
                    }
                }
            }

            if (this.sence != null) {
                jsObject.put("sence", this.sence);
            }

            if (this.processInfo != null) {
                jsObject.put("process_info", this.processInfo.toJson());
            }

            // Both discount arrays are put in as nested JSON arrays, not as strings.
            if (this.discountV2 != null) {
                jsObject.put("discount_v2", this.discountV2);
            }

            if (this.discount != null) {
                jsObject.put("discount", this.discount);
            }

            return jsObject.toString();
        }
        catch(JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
