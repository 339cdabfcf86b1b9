/*
 * Parses a bank-list response into debit and credit lists of BankInfo. parseResponse runs after
 * the base class has set responseJson and fills both lists through parseBankList, which turns each
 * array element into a BankInfo with code, icon, display name, three limit objects and discount
 * labels. hasBanks reports whether both lists exist and are non-empty.
 */
package pay.bindcard.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankListResponse extends ApiResponse {
    public ArrayList<BankInfo> creditBanks;
    public ArrayList<BankInfo> debitBanks;

    /**
     * An inner class, so each instance holds a reference to its enclosing response, and
     * serializing one also serializes that response.
     */
    public class BankInfo implements Serializable {
        public String bankCode;
        public LimitInfo dailyLimit = new LimitInfo();
        public ArrayList<String> discountLabels = new ArrayList<>();
        public String displayName;
        public String iconUrl;
        public LimitInfo monthlyLimit = new LimitInfo();
        public LimitInfo singleLimit = new LimitInfo();
    }

    public class LimitInfo implements Serializable {
        public void parseLimit(JSONObject jSONObject) {
            if (jSONObject != null) {
                jSONObject.optString("limit");
                Boolean.valueOf(jSONObject.optBoolean("exclusive"));
            }
        }
    }

    public boolean hasBanks() {
        // Both lists must be non-empty; a response with only debit banks returns false.
        return this.creditBanks != null && this.debitBanks != null && !this.creditBanks.isEmpty() && !this.debitBanks.isEmpty();
    }

    public BankListResponse(JSONObject jSONObject) {
        super(jSONObject);
    }

    @Override
    public void parseResponse(JSONObject jSONObject) {
        super.parseResponse(jSONObject);
        if (this.responseJson != null) {
            // Lists are created whenever responseJson exists, so missing arrays leave them empty
            // rather than null; if responseJson is null they stay null and hasBanks returns false.
            this.debitBanks = new ArrayList<>();
            this.creditBanks = new ArrayList<>();
            JSONArray optJSONArray = this.responseJson.optJSONArray("debit_banks");
            JSONArray optJSONArray2 = this.responseJson.optJSONArray("credit_banks");
            parseBankList(optJSONArray, this.debitBanks);
            parseBankList(optJSONArray2, this.creditBanks);
        }
    }

    public final void parseBankList(JSONArray jSONArray, ArrayList<BankInfo> arrayList) {
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.length(); i++) {
                // An element that is not an object still adds a BankInfo with null strings and
                // empty labels, so list indexes match the JSON array's.
                BankInfo bankInfo = new BankInfo();
                JSONObject optJSONObject2 = jSONArray.optJSONObject(i);
                if (optJSONObject2 != null) {
                    bankInfo.bankCode = optJSONObject2.optString("bank_code");
                    optJSONObject2.optString("bank_name");
                    optJSONObject2.optString("bank_abbr");
                    bankInfo.iconUrl = optJSONObject2.optString("icon_url");
                    optJSONObject2.optString("cnaps");
                    bankInfo.displayName = optJSONObject2.optString("display_name");
                    optJSONObject2.optInt("card_type");
                    bankInfo.singleLimit.parseLimit(optJSONObject2.optJSONObject("single_limit"));
                    bankInfo.dailyLimit.parseLimit(optJSONObject2.optJSONObject("daily_limit"));
                    bankInfo.monthlyLimit.parseLimit(optJSONObject2.optJSONObject("monthly_limit"));
                    JSONArray optJSONArray = optJSONObject2.optJSONArray("discount_labels");
                    // A missing discount_labels array leaves the list empty; each label is stored
                    // in its string form via optString.
                    for (int i2 = 0; optJSONArray != null && i2 < optJSONArray.length(); i2++) {
                        bankInfo.discountLabels.add(optJSONArray.optString(i2));
                    }
                }
                arrayList.add(bankInfo);
            }
        }
    }
}
