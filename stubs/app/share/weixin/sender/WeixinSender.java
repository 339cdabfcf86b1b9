// Stand-in for the share SDK's WeChat sender (app.share.weixin.sender, not in the first commit): it
// hands the request to the WeChat SDK and marks the content done, or in error when WeChat took none.
package app.share.weixin.sender;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import shareapi.model.ShareContent2;

public class WeixinSender {
    public void send(Context context, IWXAPI api, ShareContent2 content, SendMessageToWX.Req req) {
        boolean sent = api != null && req != null && api.sendReq(req);
        if (content == null) {
            return;
        }
        if (sent) {
            content.notifyDone();
        } else {
            content.onError();
        }
    }
}
