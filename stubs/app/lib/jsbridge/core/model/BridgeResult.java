package app.lib.jsbridge.core.model;

import org.json.JSONObject;

/**
 * Stand-in for the JS bridge SDK: the answer to a page's call: a code (1 success, 0 error), a
 * message and data.
 */
public class BridgeResult {

    public static final int CODE_SUCCESS = 1;
    public static final int CODE_ERROR = 0;

    public final int code;
    public final String message;
    public final JSONObject data;

    public BridgeResult(int code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", message == null ? "" : message);
            json.put("data", data == null ? new JSONObject() : data);
        } catch (Exception ignored) {
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    public static final class ResultFactory {

        private ResultFactory() {
        }

        public static BridgeResult returnSuccess() {
            return new BridgeResult(CODE_SUCCESS, "success", null);
        }

        public static BridgeResult returnSuccess(JSONObject data) {
            return new BridgeResult(CODE_SUCCESS, "success", data);
        }

        public static BridgeResult returnError(String message) {
            return new BridgeResult(CODE_ERROR, message, null);
        }

        public static BridgeResult createSuccessResult(JSONObject data, String message) {
            return new BridgeResult(CODE_SUCCESS, message, data);
        }

        public static BridgeResult createErrorResult(String message, JSONObject data) {
            return new BridgeResult(CODE_ERROR, message, data);
        }

        /** A result as the page or a server sent it: {"code":..,"msg":..,"data":{..}}. */
        public static BridgeResult fromJson(String json) {
            try {
                JSONObject object = new JSONObject(json);
                return new BridgeResult(object.optInt("code", CODE_ERROR), object.optString("msg"), object.optJSONObject("data"));
            } catch (Exception e) {
                return returnError("bad result json");
            }
        }
    }
}
