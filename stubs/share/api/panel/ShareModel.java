// Stand-in for the share SDK's panel request: the activity, the content, the panel id and the
// caller's callback and channel filter.
package share.api.panel;

import android.app.Activity;

import org.json.JSONObject;

import app.share.callback.ChannelFilter;
import share.api.callback.ShareCallback;
import shareapi.model.ShareContent2;

public class ShareModel {
    public Activity activity;
    public ShareContent2 shareContent;
    public String panelId;
    public JSONObject extraParams;
    public String cancelText;
    public String shareCategory;
    public ShareCallback shareCallback;
    public ChannelFilter channelFilter;
    public Object host;
}
