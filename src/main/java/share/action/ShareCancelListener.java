/*
 * Cancel listener for the download progress dialog that forwards the captured share item, title,
 * directory and URL to the controller's onShareEvent. The handler argument is accepted but not
 * stored.
 */
package share.action;

import shareapi.model.ShareContent2;
import share.ui.ShareController;

import android.content.DialogInterface;

public class ShareCancelListener implements DialogInterface.OnCancelListener {
    public final ShareContent2 shareItem;
    public final String title;
    /**
     * Holds the value passed as shareDir, a directory rather than a full file path.
     */
    public final String filePath;
    public final String shareUrl;

    public ShareCancelListener(VideoShareHandler handler, ShareContent2 item, String shareTitle, String shareDir, String shareUrl) {
        this.shareItem = item;
        this.title = shareTitle;
        this.filePath = shareDir;
        this.shareUrl = shareUrl;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ShareController.InstanceHolder.instance.onShareEvent(shareItem, title, filePath, shareUrl);
    }
}
