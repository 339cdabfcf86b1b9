/*
 * Background ShareTask that passes its stored share item, file name, directory and url to the
 * controller's onShareEventExtra with an empty result listener. VideoShareHandler creates it. The
 * constructor also accepts the handler, dialog reference, activity and callback, but keeps only
 * the four share values.
 */
package share.action;

import share.api.ShareResultListener;
import shareapi.model.ShareContent2;
import app.share.callback.DialogCallback;
import share.async.task.ShareTask;
import share.callback.ErrorCallback;
import share.ui.ShareController;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class VideoShareTask extends ShareTask {

    public final ShareContent2 shareItem;
    public final String title;
    /**
     * Holds the directory passed as shareDir, not a full file path.
     */
    public final String filePath;
    public final String shareUrl;

    public VideoShareTask(VideoShareHandler handler, ShareContent2 item, String shareTitle, String shareDir, String shareUrl, WeakReference<DialogCallback> dialogRef, Activity shareActivity, ErrorCallback callback) {
        this.shareItem = item;
        this.title = shareTitle;
        this.filePath = shareDir;
        this.shareUrl = shareUrl;
    }

    @Override
    public void run() {
        ShareController.InstanceHolder.instance.onShareEventExtra(shareItem, title, filePath, shareUrl, new ShareResultListener() {
        });
    }
}
