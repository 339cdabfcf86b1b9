// The share SDK's copy-link channel: puts the content's link (else its text) on the
// clipboard.
package share.channel.sdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import app.share.channel3.ShareChannel;
import app.share.channel3.ShareChannelHandler;

public class CopyLinkChannelImpl implements ShareChannel {
    private final Context context;

    public CopyLinkChannelImpl(Context context) {
        this.context = context;
    }

    @Override
    public ShareChannelHandler getChannel(Context ctx) {
        final Context c = ctx != null ? ctx : context;
        return content -> {
            if (content == null || c == null) return false;
            String text = !TextUtils.isEmpty(content.targetUrl) ? content.targetUrl : content.text;
            if (TextUtils.isEmpty(text)) return false;
            ClipboardManager cm = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) return false;
            cm.setPrimaryClip(ClipData.newPlainText("share_link", text));
            return true;
        };
    }

    @Override
    public int getChannelIcon() {
        return com.ss.android.tutoring.R.drawable.share_sdk_share_icon_copylink;
    }

    @Override
    public String getChannelName() {
        return context.getString(com.ss.android.tutoring.R.string.share_sdk_action_copy_url);
    }

    @Override
    public String getPackageName() {
        return null;
    }
}
