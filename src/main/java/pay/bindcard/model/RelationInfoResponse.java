/*
 * Reads the account's mobile number and a list of related apps from the nested response object,
 * creating one RelationInfo per array element and storing its app_name.
 */
package pay.bindcard.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelationInfoResponse extends ApiResponse {
    public String mobile;
    public ArrayList<RelationInfo> relationInfos;

    public class RelationInfo implements Serializable {
        public String appName;
    }

    public RelationInfoResponse(JSONObject jSONObject) {
        super(jSONObject);
    }

    @Override
    public void parseResponse(JSONObject jSONObject) {
        super.parseResponse(jSONObject);
        if (this.responseJson != null) {
            this.mobile = this.responseJson.optString("mobile");
            // The list exists whenever responseJson does and stays empty when relation_infos is
            // absent.
            this.relationInfos = new ArrayList<>();
            if (this.responseJson.has("relation_infos")) {
                JSONArray optJSONArray = this.responseJson.optJSONArray("relation_infos");
                for (int i = 0; i < optJSONArray.length(); i++) {
                    RelationInfo relationInfo = new RelationInfo();
                    JSONObject jSONObject2 = (JSONObject) optJSONArray.opt(i);
                    if (jSONObject2 != null) {
                        relationInfo.appName = jSONObject2.optString("app_name");
                        jSONObject2.optString("uid");
                        jSONObject2.optString("app_id");
                        jSONObject2.optString("nick_name");
                        jSONObject2.optString("avatar_url");
                        jSONObject2.optString("relate_time");
                    }
                    // Added even when the element is null, so positions match the JSON array and
                    // such entries have a null appName.
                    this.relationInfos.add(relationInfo);
                }
            }
        }
    }
}
