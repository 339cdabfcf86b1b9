/*
 * Carries one trade confirm, or pay type change, from the cashier to the gateway. Callers fill
 * only the fields their flow needs, then call toJson, toJsonString or buildParams to get the body.
 * Each field maps to one snake_case key. Nested process, verify and risk objects are embedded
 * through their own toJson. Ints are sent only when non-zero, and strings only when non-null.
 */
package app.pay.request;

import org.json.JSONException;
import org.json.JSONObject;

/** A trade confirm (or pay type change) sent to the gateway: the pay method, its verification and the amounts. */
public class TradeRequest {
    public ProcessInfo processInfo;
    public ProcessInfo secureRequestParams;
    public ProcessInfo verifyInfo;
    /**
     * confirmAmount and amount are ints, while payAmount, tradeAmount and withdrawAmount are
     * strings. The two kinds are sent under separate keys.
     */
    public int confirmAmount;
    public int amount;
    public String password;
    public String method;
    public String pwdType;
    public String passwordType;
    public String smsCode;
    public String payAmount;
    public String encryptedParam;
    public String pwd;
    public String sms;
    public String smsType;
    public String locale;
    public String bizType;
    public String flowNo;
    public String encodedPassword;
    public int verifyType;
    public String checkType;
    public String tradeAmount;
    public String encryptType;
    public String smsFlag;
    public String confirmParams;
    public String withdrawAmount;
    public String merchantId;
    public String appId;
    public String tradeNo;
    public String payType;
    public String cardNo;
    public String uid;
    public RiskInfo riskInfo;

    /** The request as the gateway reads it (snake_case keys; empty values left out). */
    public JSONObject toJson() {
        // A new object is built on every call, so changing a field after one call shows up in the
        // next call's output.
        JSONObject json = new JSONObject();
        try {
            // Each nested object is embedded as whatever its own toJson returns.
            if (processInfo != null) json.put("process_info", processInfo.toJson());
            if (secureRequestParams != null) json.put("secure_request_params", secureRequestParams.toJson());
            if (verifyInfo != null) json.put("verify_info", verifyInfo.toJson());
            // Zero counts as absent. For example, with amount 0 and payAmount "0", only
            // "pay_amount":"0" is sent.
            if (confirmAmount != 0) json.put("confirm_amount", confirmAmount);
            if (amount != 0) json.put("amount", amount);
            // Only null is left out; an empty string is still sent as "".
            if (password != null) json.put("password", password);
            if (method != null) json.put("method", method);
            if (pwdType != null) json.put("pwd_type", pwdType);
            if (passwordType != null) json.put("password_type", passwordType);
            if (smsCode != null) json.put("sms_code", smsCode);
            if (payAmount != null) json.put("pay_amount", payAmount);
            if (encryptedParam != null) json.put("encrypted_param", encryptedParam);
            if (pwd != null) json.put("pwd", pwd);
            if (sms != null) json.put("sms", sms);
            if (smsType != null) json.put("sms_type", smsType);
            if (locale != null) json.put("locale", locale);
            if (bizType != null) json.put("biz_type", bizType);
            if (flowNo != null) json.put("flow_no", flowNo);
            if (encodedPassword != null) json.put("encoded_password", encodedPassword);
            // A verifyType of 0 is treated as unset and omitted, like the amounts above.
            if (verifyType != 0) json.put("verify_type", verifyType);
            if (checkType != null) json.put("check_type", checkType);
            if (tradeAmount != null) json.put("trade_amount", tradeAmount);
            if (encryptType != null) json.put("encrypt_type", encryptType);
            if (smsFlag != null) json.put("sms_flag", smsFlag);
            if (confirmParams != null) json.put("confirm_params", confirmParams);
            if (withdrawAmount != null) json.put("withdraw_amount", withdrawAmount);
            if (merchantId != null) json.put("merchant_id", merchantId);
            if (appId != null) json.put("app_id", appId);
            if (tradeNo != null) json.put("trade_no", tradeNo);
            if (payType != null) json.put("pay_type", payType);
            if (cardNo != null) json.put("card_no", cardNo);
            if (uid != null) json.put("uid", uid);
            if (riskInfo != null) json.put("risk_info", riskInfo.toJson());
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the keys put so far are returned;
            // the exception does not reach the caller.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Gives the same text as toJson, serialized without indentation.
     */
    public String toJsonString() {
        return toJson().toString();
    }

    /**
     * Returns exactly toJsonString's result.
     */
    public String buildParams() {
        return toJsonString();
    }
}
