/*
 * Base for server responses: the constructor reads the nested "response" object and copies its
 * code and msg, and subclasses override parseResponse to read more fields after calling super. Two
 * static helpers split a code string by character position.
 */
package pay.bindcard.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ApiResponse implements Serializable {
    public String code;
    public String msg;
    public transient JSONObject responseJson;

    public ApiResponse(JSONObject jSONObject) {
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers.
        parseResponse(jSONObject);
    }

    public static int parseErrorCode(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        // The numeric part follows the first six characters.
        String substring = str.substring(6);
        if (TextUtils.isEmpty(substring)) {
            return 0;
        }
        // A non-numeric tail returns 0, as do null or empty input, so 0 also stands for no
        // readable number.
        try {
            return Integer.parseInt(substring);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isBindCardError(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Compares the characters at indexes 2 to 5 with "4009"; null or empty input is false.
        return TextUtils.equals("4009", str.substring(2, 6));
    }

    public void parseResponse(JSONObject jSONObject) {
        if (jSONObject != null) {
            this.responseJson = jSONObject.optJSONObject("response");
            JSONObject jSONObject2 = this.responseJson;
            if (jSONObject2 != null) {
                this.code = jSONObject2.optString("code");
                this.msg = this.responseJson.optString("msg");
            }
        }
    }
}
