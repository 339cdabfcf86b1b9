/*
 * Builds the risk section of a request. RiskInfo nests its RiskParams entries under risk_str and
 * adds identity_token when it is set.
 */
package app.pay.request;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskInfo {
    public RiskParams riskParams;
    public String identityToken;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // riskParams must be set before toJson is called; its JSON object becomes the risk_str
            // value.
            json.put("risk_str", riskParams.toJson());
            // TextUtils.isEmpty treats null and the empty string alike, so either one leaves out
            // identity_token.
            if (!TextUtils.isEmpty(identityToken)) {
                json.put("identity_token", identityToken);
            }
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class RiskParams {
        public Map<String, String> entries;

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                // A null or empty entries map yields an empty JSON object rather than null.
                if (entries != null && entries.size() > 0) {
                    for (Map.Entry<String, String> entry : entries.entrySet()) {
                        json.put(entry.getKey(), entry.getValue());
                    }
                }
                return json;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
