/*
 * Returns a JSON object listing the wechat and qq share channels, each with an empty string value;
 * if building it throws JSONException, logs it and returns null.
 */
package app.share.image;

import com.bytedance.common.utility.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareChannelsImpl implements share.spi.ShareChannelProvider {

    @Override
    public JSONObject getShareChannels() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wechat", "");
            jsonObject.put("qq", "");
            return jsonObject;
        } catch (JSONException e) {
            Logger.d("module-share", e.toString());
        }
        return null;
    }
}
