package app.pay.request;

import java.util.ArrayList;

/** Pay gateway model: the fields the cashier pages read and fill. */
public class DiscountItem {
    public boolean selected;
    public int expireTime;
    public String discountId;
    public long amount;
    public String merchantId;
    public String discountAmount;
    public String isSelected;
    public String typeDesc;
    public String content;
    public long value;
    public String available;
    public String status;

    /** The discount as the host's callback info carries it. */
    public String getDiscountString() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("discount_id", discountId);
            json.put("discount_amount", discountAmount);
            json.put("merchant_id", merchantId);
        } catch (org.json.JSONException ignored) {
        }
        return json.toString();
    }
}
