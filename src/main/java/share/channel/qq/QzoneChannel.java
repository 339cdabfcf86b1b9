/*
 * Describes the Qzone share channel. It has its own icon and display name, a package name equal to
 * the QQ one, and a new QzoneShareHandler built per getChannel call. It also returns an empty
 * QzoneChannelHandler tag.
 */
package share.channel.qq;

import app.share.channel3.ShareChannel;
import app.share.channel3.ShareChannelHandler;
import app.share.channel3.ShareChannelTag;

import android.content.Context;

import com.ss.android.tutoring.R;

public class QzoneChannel implements ShareChannel {

    /**
     * Same value as QqChannel.PACKAGE_NAME.
     */
    public static final String PACKAGE_NAME = "com.tencent.mobileqq";

    public Context mContext;

    public QzoneChannel(Context context) {
        mContext = context;
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_sdk_share_icon_qzone;
    }

    @Override
    public String getChannelName() {
        // Uses the constructor's mContext, so it must be non-null before this call.
        return mContext.getString(R.string.share_sdk_action_qzone_share);
    }

    @Override
    public ShareChannelHandler getChannel(Context context) {
        return new QzoneShareHandler(context);
    }

    public ShareChannelTag getChannelHandler() {
        return new QzoneChannelHandler();
    }

    @Override
    public String getPackageName() {
        return PACKAGE_NAME;
    }
}
