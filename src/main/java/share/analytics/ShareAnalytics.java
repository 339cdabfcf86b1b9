/*
 * Builds monitor events for the share SDK. Each reporter creates a JSON object, fills the shared
 * fields through addCommonParams, and sends it with ShareUtils.reportMonitor under an event name
 * and a status code. The info request and image download events use 0 for success and 1 for
 * failure. The channel-click failure event is sent with status 2, or status 1 for the retry
 * variant. The shared fields come from the controller singleton's app key and id, plus a fixed
 * tag, version code and name, OS API level and platform.
 */
package share.analytics;

import app.share.support.ShareUtils;
import share.ui.ShareController;
import share.util.ShareLog;

import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Share analytics reporter.
 */
public class ShareAnalytics {
    /**
     * Report channel clicked failed.
     */
    public static void reportChannelClickFailed() {
        JSONObject params = new JSONObject();
        addCommonParams(params);
        // The same event name is used by the retry variant below; only this status 2 distinguishes
        // the two reports.
        ShareUtils.reportMonitor("ug_sdk_share_channel_clicked_failed", 2, null, params, null, null);
    }

    /**
     * Report channel clicked failed, status code 1.
     */
    public static void reportChannelClickFailedRetry() {
        JSONObject params = new JSONObject();
        addCommonParams(params);
        ShareUtils.reportMonitor("ug_sdk_share_channel_clicked_failed", 1, null, params, null, null);
    }

    /**
     * Report info interface request status.
     *
     * @param success result.
     */
    public static void reportInfoInterfaceRequest(boolean success) {
        JSONObject params = new JSONObject();
        addCommonParams(params);
        ShareUtils.reportMonitor("ug_sdk_share_info_interface_request", success ? 0 : 1, null, params, null, null);
    }

    /**
     * A null argument fills a new local object that is then dropped, so callers must pass their
     * own object to receive the fields.
     */
    public static void addCommonParams(JSONObject param) {
        if (param == null) {
            param = new JSONObject();
        }
        try {
            // The app key is stored under ug_share_did and the app id under ug_share_aid. Either
            // one is left out when empty.
            String ug_did = ShareController.InstanceHolder.instance.getAppKey();
            if (!TextUtils.isEmpty(ug_did)) {
                param.put("ug_share_did", ug_did);
            }
            String ug_aid = ShareController.InstanceHolder.instance.getAppId();
            if (!TextUtils.isEmpty(ug_aid)) {
                param.put("ug_share_aid", ug_aid);
            }
            // These fixed fields are added on every call regardless of the controller values.
            param.put("tag", "ug_sdk_share");
            param.put("ug_share_v_code", String.valueOf(200047));
            param.put("ug_share_v_name", "2.0.0-rc.47");
            param.put("ug_share_os_api", String.valueOf(Build.VERSION.SDK_INT));
            param.put("ug_share_platform", "android");
        } catch (JSONException e) {
            ShareLog.logError(e.toString());
        }
    }

    /**
     * Report image download event
     *
     * @param success true for success
     * @param url     image url
     */
    public static void reportImageDownload(boolean success, String url) {
        try {
            JSONObject params = new JSONObject();
            addCommonParams(params);
            // The url is added after the common fields. With org.json, a null url removes the key
            // rather than storing null.
            params.put("url", url);
            ShareUtils.reportMonitor("ug_sdk_share_image_download", success ? 0 : 1, null, params, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
