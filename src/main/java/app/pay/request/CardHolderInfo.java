/*
 * Serializable card holder details; toJson writes the card number, name and certificate fields but
 * never bankCardId.
 */
package app.pay.request;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CardHolderInfo implements Serializable {
    public String bankCardId;
    public String trueName;
    public String cardNo;
    public String certificateType;
    public String certificateNum;

    /**
     * A null field drops its key, because JSONObject.put with a null value removes the mapping.
     * The method returns null only on JSONException.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("card_no", cardNo);
            json.put("true_name", trueName);
            json.put("certificate_num", certificateNum);
            json.put("certificate_type", certificateType);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
