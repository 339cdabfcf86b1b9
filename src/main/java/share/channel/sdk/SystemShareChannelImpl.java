// The share SDK's system-share channel: hands Android an ACTION_SEND chooser with the
// content's title, text and link.
package share.channel.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ss.android.tutoring.R;

import shareapi.model.ShareContent2;

public class SystemShareChannelImpl extends SdkChannel {

    public SystemShareChannelImpl(Context context) {
        super(context, R.drawable.share_sdk_share_icon_system, R.string.share_sdk_action_system_share);
    }

    @Override
    protected boolean share(Context c, ShareContent2 content) {
        // Text and link are joined with one space only when both are present: "Look" and "u" give
        // "Look u", and a link alone gives "u".
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content.text)) text.append(content.text);
        if (!TextUtils.isEmpty(content.targetUrl)) {
            if (text.length() > 0) text.append(' ');
            text.append(content.targetUrl);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(content.title)) send.putExtra(Intent.EXTRA_SUBJECT, content.title);
        // EXTRA_TEXT is always set, to an empty string when both parts are empty, and the method
        // still returns true.
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, content.title);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the flag is added there.
        if (!(c instanceof android.app.Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(chooser);
        // True means the chooser was started, not that the user shared.
        return true;
    }
}
