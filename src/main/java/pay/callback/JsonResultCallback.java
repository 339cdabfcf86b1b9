/*
 * Receives a withdraw query's raw JSON once handleWithdrawResponse has finished its screen
 * handling.
 */
package pay.callback;

import org.json.JSONObject;

public interface JsonResultCallback {

    void onResult(JSONObject response);

}
