/*
 * Reads compare_result from the top level of the given JSON, not from the nested response object
 * that the base class parses.
 */
package pay.bindcard.model;

import org.json.JSONObject;

public class CompareResultResponse extends ApiResponse {
    public String compareResult;

    public CompareResultResponse(JSONObject jSONObject) {
        super(jSONObject);
    }

    @Override
    public void parseResponse(JSONObject jSONObject) {
        super.parseResponse(jSONObject);
        if (jSONObject != null) {
            this.compareResult = jSONObject.optString("compare_result");
        }
    }
}
