package share.channel.wechat;

import app.share.channel3.ShareChannel;
import app.share.channel3.ShareChannelHandler;

import android.content.Context;

import com.ss.android.tutoring.R;

/**
 * WeChat entry in the channel list (chats; {@link Timeline} for Moments). getChannel hands each
 * share to a new WeChatShareHandler, which picks the scene from the content's channel.
 */
public class WechatChannel implements ShareChannel {

    public static final String PACKAGE_NAME = "com.tencent.mm";

    public Context mContext;

    public WechatChannel(Context context) {
        mContext = context;
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_sdk_share_icon_wechat;
    }

    @Override
    public String getChannelName() {
        return mContext.getString(R.string.share_sdk_action_wechat_share);
    }

    @Override
    public ShareChannelHandler getChannel(Context context) {
        final WeChatShareHandler handler = new WeChatShareHandler(context);
        return handler::share;
    }

    @Override
    public String getPackageName() {
        return PACKAGE_NAME;
    }

    /** The Moments entry: the same handler, its own icon and label. */
    public static class Timeline extends WechatChannel {
        public Timeline(Context context) {
            super(context);
        }

        @Override
        public int getChannelIcon() {
            return R.drawable.share_sdk_share_icon_wechat_timeline;
        }

        @Override
        public String getChannelName() {
            return mContext.getString(R.string.share_sdk_action_wechat_timeline_share);
        }
    }
}
