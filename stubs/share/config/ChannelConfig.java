// Stand-in for the share SDK's channel registry config: the class that serves each channel
// (constructed with a Context by ShareRegistry). WeChat (chats, Moments), QQ and Qzone are the app's own channel
// classes; system share and copy link the SDK's.
package share.config;

import java.util.HashMap;
import java.util.Map;

import shareapi.channel.ShareChannel;

public class ChannelConfig {
    public static final Map<ShareChannel, String> classNames = new HashMap<>();

    static {
        classNames.put(ShareChannel.WX, "share.channel.wechat.WechatChannel");
        classNames.put(ShareChannel.WX_TIMELINE, "share.channel.wechat.WechatChannel$Timeline");
        classNames.put(ShareChannel.QQ, "share.channel.qq.QqChannel");
        classNames.put(ShareChannel.QZONE, "share.channel.qq.QzoneChannel");
        classNames.put(ShareChannel.SYSTEM, "share.channel.sdk.SystemShareChannelImpl");
        classNames.put(ShareChannel.COPY_LINK, "share.channel.sdk.CopyLinkChannelImpl");
    }
}
