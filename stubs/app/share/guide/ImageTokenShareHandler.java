// Stand-in for the share SDK's image token share: the token image comes from the share server,
// which is not there, so no image token share is made (false).
package app.share.guide;

import share.util.ShareLog;
import shareapi.channel.ShareChannel;
import shareapi.model.ShareContent2;

public class ImageTokenShareHandler {
    private static final ImageTokenShareHandler INSTANCE = new ImageTokenShareHandler();

    public static ImageTokenShareHandler getInstance() {
        return INSTANCE;
    }

    public boolean handle(ShareChannel channel, ShareContent2 content) {
        ShareLog.log("ShareSdk", "no image token for " + channel);
        return false;
    }
}
