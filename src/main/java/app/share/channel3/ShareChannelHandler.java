/*
 * Single-method contract: handleShare receives the content to share and returns a boolean result.
 */
package app.share.channel3;

import shareapi.model.ShareContent2;

public interface ShareChannelHandler {
    boolean handleShare(ShareContent2 shareContent2);
}
