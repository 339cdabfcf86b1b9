// Stand-in for the share SDK's token share router: a share whose content carries the share server's
// token info shows the text-token dialog (SharePanelController couples it with the content) over
// the top activity; without a token (or an activity) no token share is made (false).
package app.share.guide;

import android.app.Activity;
import android.text.TextUtils;

import share.controller.SharePanelController;
import share.dialog.sharing.TextTokenShareDialog;
import share.ui.ShareController;
import share.util.ShareLog;
import shareapi.channel.ShareChannel;
import shareapi.model.ShareContent2;

public class ShareRouter {
    private static final ShareRouter INSTANCE = new ShareRouter();

    public static ShareRouter getInstance() {
        return INSTANCE;
    }

    public boolean route(ShareChannel channel, ShareContent2 content) {
        Activity activity = ShareController.InstanceHolder.instance.getTopActivity();
        if (activity == null || content.tokenShareInfo == null || TextUtils.isEmpty(content.tokenShareInfo.token)) {
            ShareLog.log("ShareSdk", "no share token for " + channel);
            return false;
        }
        TextTokenShareDialog dialog = new TextTokenShareDialog(activity);
        new SharePanelController(activity, content, null, dialog);
        dialog.show();
        return true;
    }
}
