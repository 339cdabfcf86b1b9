/*
 * Gets a parsed JSON object on success, or an error JSON object on failure.
 */
package app.network.callback;

import org.json.JSONObject;

public interface JsonCallback {
    void onSuccess(JSONObject json);

    void onError(JSONObject json);
}
