// The share SDK's copy-link channel: puts the content's link (else its text) on the
// clipboard.
package share.channel.sdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.ss.android.tutoring.R;

import shareapi.model.ShareContent2;

public class CopyLinkChannelImpl extends SdkChannel {

    public CopyLinkChannelImpl(Context context) {
        super(context, R.drawable.share_sdk_share_icon_copylink, R.string.share_sdk_action_copy_url);
    }

    @Override
    protected boolean share(Context c, ShareContent2 content) {
        // The link wins over the text, and an empty link falls back to it, so targetUrl "" with
        // text "hi" copies "hi".
        String text = !TextUtils.isEmpty(content.targetUrl) ? content.targetUrl : content.text;
        // With both empty nothing is written and the handler reports false.
        if (TextUtils.isEmpty(text)) return false;
        ClipboardManager cm = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) return false;
        // This replaces the whole primary clip, and "share_link" is only its label.
        cm.setPrimaryClip(ClipData.newPlainText("share_link", text));
        return true;
    }
}
