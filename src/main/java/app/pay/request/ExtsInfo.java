/*
 * Wraps a single extension string for JSON output.
 */
package app.pay.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtsInfo {
    public String exts;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null exts leaves the object empty instead of adding the key.
            if (exts != null) {
                json.put("exts", exts);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers must handle a null result when serialization fails.
            json = null;
        }
        return json;
    }
}
