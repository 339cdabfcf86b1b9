/*
 * Reads the parameters for a bind-card URL and the bind-card account state. The ul_url_params
 * object is kept as JSON, as its string form and as a map from each key to its string value;
 * bind_card_info goes through the shared balance parser and then gets its pay_id_state and
 * union-pass sign info.
 */
package pay.bindcard.model;

import app.pay.request.BalanceInfo;
import app.pay.request.SignInfo;
import cashier.flow.CashierUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class UrlParamsResponse extends ApiResponse {
    public String allowTransCardType;
    public BalanceInfo bindCardInfo;
    public transient JSONObject urlParamsJson;
    public String urlParamsString;
    public HashMap<String, String> urlParamMap;

    public UrlParamsResponse(JSONObject jSONObject) {
        super(jSONObject);
    }

    @Override
    public void parseResponse(JSONObject jSONObject) {
        super.parseResponse(jSONObject);
        if (this.responseJson != null) {
            // Defaults to "1" when the key is absent.
            this.allowTransCardType = this.responseJson.optString("allow_trans_card_type", "1");
            this.urlParamsJson = this.responseJson.optJSONObject("ul_url_params");
            if (this.urlParamsJson != null) {
                this.urlParamsString = this.urlParamsJson.toString();
                Iterator<String> keys = this.urlParamsJson.keys();
                // The map stays null when ul_url_params is missing; each value is stored as a
                // string, so a number in the JSON arrives as its text.
                this.urlParamMap = new HashMap<>();
                while (keys.hasNext()) {
                    String str = keys.next();
                    this.urlParamMap.put(str, this.urlParamsJson.optString(str));
                }
            }
            JSONObject bindCardJson = this.responseJson.optJSONObject("bind_card_info");
            this.bindCardInfo = CashierUtils.parseBalanceInfo(bindCardJson);
            if (bindCardJson != null) {
                // The account's binding state and its union-pass signing, which the router reads
                this.bindCardInfo.payIdState = bindCardJson.optInt("pay_id_state");
                this.bindCardInfo.signInfo = new SignInfo();
                JSONObject sign = bindCardJson.optJSONObject("sign_info");
                if (sign != null) {
                    this.bindCardInfo.signInfo.needUnionPass = sign.optBoolean("need_union_pass");
                    // The null fallback keeps signUrl null rather than empty when the key is
                    // missing.
                    this.bindCardInfo.signInfo.signDetail.signUrl = sign.optString("union_pass_url", null);
                }
            }
        }
    }
}
