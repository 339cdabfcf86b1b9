// Stand-in for the share SDK's channel-app API: whether the channel's app is installed, and the
// share through it.
package app.share.guide;

import shareapi.model.ShareContent2;

public interface ShareAvailability {
    boolean isWxInstalled();

    boolean share(ShareContent2 shareContent);
}
