/*
 * Parses a mobile-verification response; beyond the base class it stores no field, so callers see
 * only code and msg.
 */
package pay.bindcard.model;

import org.json.JSONObject;

public class MobileVerifyResponse extends ApiResponse {
    public MobileVerifyResponse(JSONObject jSONObject) {
        super(jSONObject);
    }

    @Override
    public void parseResponse(JSONObject jSONObject) {
        super.parseResponse(jSONObject);
        if (this.responseJson != null) {
            this.responseJson.optString("mobile");
            this.responseJson.optString("desc");
            this.responseJson.optString("mobile_mask");
        }
    }
}
