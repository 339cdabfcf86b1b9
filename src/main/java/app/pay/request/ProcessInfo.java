/*
 * Serializable description of a processing step that toJson turns into a JSON object. The four
 * verification fields are included only when verifyType is non-zero.
 */
package app.pay.request;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessInfo implements Serializable {
    public int version;
    public int type1;
    public int type2;
    public ArrayList<String> fields = new ArrayList<>();
    public int verifyType;
    public int verifyScene;
    public int verifyLevel;
    public ArrayList<String> verifyItems = new ArrayList<>();

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("version", version);
            json.put("type1", type1);
            json.put("type2", type2);
            ArrayList<String> fieldList = fields;
            JSONArray array = new JSONArray();
            // Copies each entry of fields, in list order, into a JSONArray.
            for (int i = 0; i < fieldList.size(); i++) {
                array.put(fieldList.get(i));
            }
            json.put("fields", array);
            // verifyType 0 means the verify step is unset. For example, verifyType 0 drops all
            // four verify keys, while verifyType 2 writes them even if verifyScene is 0.
            if (verifyType != 0) {
                json.put("verify_type", verifyType);
                json.put("verify_scene", verifyScene);
                json.put("verify_level", verifyLevel);
                // The JSONArray collection constructor copies the list's strings in their order.
                json.put("verify_items", new JSONArray(verifyItems));
            }

            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
