/*
 * Builds the JSON string for a request that sets pay type ranking. method is always written. Every
 * other field is added only when it is non-null, so unset fields are left out rather than sent as
 * null.
 */
package app.pay.request;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPayTypeRankRequest {
    public String method = "cashdesk.sdk.pay.set_paytype_rank";
    public String merchantId;
    public String appId;
    public RiskInfo riskInfo;
    public String version;
    public ProcessInfo2 processInfo;
    public String payType;
    public String uid;

    public String toJsonString() {
        JSONObject converted = new JSONObject();

        try {
            converted.put("method", method);

            if (merchantId != null) {
                converted.put("merchant_id", merchantId);
            }

            if (appId != null) {
                converted.put("app_id", appId);
            }

            if (riskInfo != null) {
                // The nested object comes from RiskInfo.toJson, which needs its riskParams set.
                converted.put("risk_info", riskInfo.toJson());
            }

            if (version != null) {
                converted.put("version", version);
            }

            if (processInfo != null) {
                converted.put("process_info", processInfo.toJson());
            }

            if (payType != null) {
                converted.put("pay_type", payType);
            }

            if (uid != null) {
                converted.put("uid", uid);
            }

            return converted.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned only if a put throws JSONException, so no partial string is produced.
        return null;
    }
}
