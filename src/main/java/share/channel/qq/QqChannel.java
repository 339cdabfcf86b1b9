/*
 * Describes the QQ share channel to the share framework. It gives a fixed icon and package name,
 * and reads the display name through the context passed to the constructor. Each getChannel call
 * builds a new QqShareHandler with the caller's context, and getChannelHandler returns an empty
 * QqChannelHandler tag.
 */
package share.channel.qq;

import app.share.channel3.ShareChannel;
import app.share.channel3.ShareChannelHandler;
import app.share.channel3.ShareChannelTag;

import android.content.Context;

import com.ss.android.tutoring.R;

public class QqChannel implements ShareChannel {

    public static final String PACKAGE_NAME = "com.tencent.mobileqq";

    public Context mContext;

    public QqChannel(Context context) {
        mContext = context;
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_sdk_share_icon_qq;
    }

    @Override
    public String getChannelName() {
        // Uses the constructor's mContext, so it must be non-null before this call.
        return mContext.getString(R.string.share_sdk_action_qq_share);
    }

    @Override
    public ShareChannelHandler getChannel(Context context) {
        return new QqShareHandler(context);
    }

    public ShareChannelTag getChannelHandler() {
        return new QqChannelHandler();
    }

    @Override
    public String getPackageName() {
        return PACKAGE_NAME;
    }
}
