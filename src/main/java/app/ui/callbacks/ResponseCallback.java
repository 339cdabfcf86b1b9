/*
 * Receives one integer status together with a JSON object payload.
 */
package app.ui.callbacks;

import org.json.JSONObject;

/**
 * 响应回调。
 */
public interface ResponseCallback {

    void onResponse(int status, JSONObject data);
}
