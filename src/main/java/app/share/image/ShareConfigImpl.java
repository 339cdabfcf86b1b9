/*
 * Provides the share module with the server device id from AppLog, a placeholder app id, and a
 * fixed JSON object of SDK feature flags.
 */
package app.share.image;

import com.ss.android.common.applog.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareConfigImpl implements share.spi.ShareConfigProvider {

    @Override
    public String getDeviceId() {
        return AppLog.getServerDeviceId();
    }

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public JSONObject getSdkOptions() {
        JSONObject settings = new JSONObject();
        // Should a JSONException occur, the partly filled object is still returned; put only
        // throws for a null key or a non-finite number.
        try {
            settings.put("enable_token", false);
            settings.put("enable_get_share_info", true);
            settings.put("enable_download_dialog_cancel", true);
            settings.put("enable_download_dialog_cancel_touch_outside", false);
            settings.put("enable_hidden_watermark", true);
            settings.put("disable_token_activities", new JSONArray());
        } catch (JSONException e) {
            // ignored
        }
        return settings;
    }

}
