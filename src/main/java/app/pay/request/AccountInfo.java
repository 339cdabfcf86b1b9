/*
 * Serializable holder for an account's type, number and name; toJson maps these fields to
 * snake_case JSON keys.
 */
package app.pay.request;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo implements Serializable {
    public String accountType;
    public String account;
    public String accountName;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("account_type", accountType);
            json.put("account", account);
            json.put("account_name", accountName);

            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only if a put throws JSONException, so callers get null instead of a partly
        // filled object.
        return null;
    }
}
