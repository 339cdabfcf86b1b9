/*
 * Holds a campaign's discount fields and serializes a subset of them to JSON. toJson never writes
 * shortLabel or bank.
 */
package app.pay.request;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignInfo {
    public String shortLabel;
    public String bank;
    public String campaignNo;
    public int campaignType;
    public String frontBankCode;
    public String cardType;
    public int orderAmount;
    public int reduce;
    public String label;
    public String newCardLabel;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("campaign_no", campaignNo);
            json.put("campaign_type", campaignType);
            json.put("front_bank_code", frontBankCode);
            json.put("card_type", cardType);
            json.put("reduce", reduce);
            // orderAmount is written under the after_reduce_order_amount key, not under an
            // order_amount key.
            json.put("after_reduce_order_amount", orderAmount);
            json.put("label", label);
            json.put("new_card_label", newCardLabel);

            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when put throws JSONException; callers then get null rather than a partial
        // object.
        return null;
    }
}
