/*
 * Response model that passes its JSON to ApiResponse; this constructor leaves verifyToken unset.
 */
package pay.realname.model;

import org.json.JSONObject;

import pay.bindcard.model.ApiResponse;

public class VerifyResponse extends ApiResponse {
    public String verifyToken;

    public VerifyResponse(JSONObject obj) {
        super(obj);
    }
}
