// Stand-in for the share SDK's token share router: a share token comes from the share server,
// which is not there, so a token share is not made (false).
package app.share.guide;

import share.util.ShareLog;
import shareapi.channel.ShareChannel;
import shareapi.model.ShareContent2;

public class ShareRouter {
    private static final ShareRouter INSTANCE = new ShareRouter();

    public static ShareRouter getInstance() {
        return INSTANCE;
    }

    public boolean route(ShareChannel channel, ShareContent2 content) {
        ShareLog.log("ShareSdk", "no share token for " + channel);
        return false;
    }
}
