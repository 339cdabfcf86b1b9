/*
 * Builds the JSON string for a payment-creation request. method is always written and params
 * becomes a nested object. service and cd_raw_url are added only when they are non-null.
 */
package app.pay.request;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatePayRequest {
    public String enableLogicType;
    public String method = "cashdesk.sdk.pay.create";
    public Map<String, String> params;
    public String service;
    public String cdRawUrl;

    public String toJsonString() {
        JSONObject converted = new JSONObject();

        try {
            converted.put("method", method);

            // A null params map is sent as an empty string rather than omitted, so the params key
            // is always present.
            if (params != null) {
                Map<String, String> map = params;
                JSONObject ret = new JSONObject();
                try {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        ret.put(entry.getKey(), entry.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If any entry fails, the partly filled object is discarded and params falls
                    // back to an empty string.
                    ret = null;
                }

                if (ret != null) {
                    converted.put("params", ret);
                } else
                    converted.put("params", "");
            } else
                converted.put("params", "");

            if (service != null) {
                converted.put("service", service);
            }

            if (cdRawUrl != null) {
                converted.put("cd_raw_url", cdRawUrl);
            }

            return converted.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned only when an outer put throws JSONException, so callers must handle a null
        // string.
        return null;
    }
}
