/*
 * Serializable process descriptor whose toJson writes only processId, createTime and processInfo;
 * version, type1, type2 and fields are not included.
 */
package app.pay.request;

import java.util.ArrayList;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessInfo2 implements Serializable {
    public int version;
    public int type1;
    public int type2;
    public ArrayList<String> fields = new ArrayList<>();
    public String processId;

    public long createTime;

    public String processInfo;

    public JSONObject toJson() {
        JSONObject processObject = new JSONObject();
        try {
            processObject.put("process_id", this.processId);
            processObject.put("create_time", this.createTime);
            processObject.put("process_info", this.processInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error yields null instead of a partial object, so callers must check the
            // result.
            processObject = null;
        }
        return processObject;
    }

}
