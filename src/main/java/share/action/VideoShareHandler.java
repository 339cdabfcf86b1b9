/*
 * Validates a share item's video path and either reports back or starts a download. Invalid input
 * goes to ErrorCallback.onError. A local, non-http path is passed to onErrorWithMessage, or, with
 * no callback, the channel's app is launched directly. An http path gets a progress dialog with a
 * ShareCancelListener and a VideoShareTask. Both carry the same hashed .mp4 name, the external
 * cache share directory and the url.
 */
package share.action;

import shareapi.model.ShareContent2;
import app.share.callback.DialogCallback;
import share.callback.ErrorCallback;
import share.ui.ShareController;
import share.util.FileNameHelper;
import app.share.support.ShareUtils;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Helper to download a video from url before sharing it.
 */
public class VideoShareHandler {

    /**
     * @param shareItem      Content to be shared.
     * @param actionListener Callback info.
     */
    public void showVideoShare(final ShareContent2 shareItem, final ErrorCallback actionListener) {
        if (shareItem == null) {
            if (actionListener != null) {
                actionListener.onError();
            }
            return;
        }
        String videoPath = shareItem.videoPath;
        if (TextUtils.isEmpty(videoPath)) {
            if (actionListener != null) {
                actionListener.onError();
            }
            return;
        }
        Activity activity = ShareController.InstanceHolder.instance.getTopActivity();
        if (activity == null) {
            if (actionListener != null) {
                actionListener.onError();
            }
            return;
        }
        // A non-http path is treated as an already local file, so nothing is downloaded.
        if (!ShareUtils.isHttpUrl(videoPath)) {
            if (actionListener != null) {
                if (!TextUtils.isEmpty(shareItem.videoPath)) {
                    actionListener.onErrorWithMessage(shareItem.videoPath);
                } else {
                    actionListener.onError();
                }
            } else {
                // The channel app is launched only when no listener exists to take the path.
                ShareUtils.launchApp(activity, shareItem.channel);
            }
            return;
        }
        // The top activity is read again; if it is null now, the else branch reports onError.
        final Activity shareActivity = ShareController.InstanceHolder.instance.getTopActivity();
        if (!TextUtils.isEmpty(shareItem.videoPath) && shareActivity != null) {
            String videoUrl = shareItem.videoPath;
            DialogCallback dialog = ShareController.InstanceHolder.instance.getDownloadProgressDialog(shareActivity);
            final WeakReference<DialogCallback> dialogRef = new WeakReference<>(dialog);

            final String shareDir = ShareUtils.getExternalCacheShareDir();
            // The file id hashes the url together with the directory, and %d formats it as the
            // title, so id 42 becomes "42.mp4". The default locale governs the digits used.
            final long fileId = FileNameHelper.hashFileName(videoUrl, shareDir);
            final String shareTitle = String.format(Locale.getDefault(), "%d.mp4", fileId);
            final String shareUrl = videoUrl;

            ShareCancelListener listener = new ShareCancelListener(this, shareItem, shareTitle, shareDir, shareUrl);
            ((Dialog) dialog).setOnCancelListener(listener);
            // The task also receives the dialog reference, activity and callback, but it keeps
            // only the item, title, directory and url.
            new VideoShareTask(this, shareItem, shareTitle, shareDir, shareUrl, dialogRef, shareActivity, actionListener).execute();
        } else {
            if (actionListener != null) {
                actionListener.onError();
            }
        }
    }
}
