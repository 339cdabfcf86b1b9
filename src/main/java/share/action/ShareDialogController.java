/*
 * Singleton that decides how a share item's url is handled. Missing content, an empty url or no
 * top activity falls back to actionListener.onAction. A non-http url is handed back through
 * onActionWithData. An http url gets a download progress dialog and a background ShareTask that
 * calls the controller's onShareEventExtra. Cancelling that dialog sends the same title, directory
 * and url to onShareEvent instead.
 */
package share.action;

import share.api.ShareResultListener;
import shareapi.model.ShareContent2;
import app.share.callback.DialogCallback;
import share.async.task.ShareTask;
import share.callback.ActionListener;
import share.ui.ShareController;
import app.share.support.ShareUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * Share content dialog controller.
 */
public class ShareDialogController {

    /**
     * The holder creates the instance eagerly, and the private constructor keeps it the only one.
     */
    public static class InstanceHolder {
        public static ShareDialogController instance = new ShareDialogController();
    }

    private ShareDialogController() {
    }

    /**
     * Downloads the shared content behind a progress dialog when its url is a http url.
     *
     * @param shareContent   Content to be shared.
     * @param actionListener Callback info.
     */
    public void showShareDialog(final ShareContent2 shareContent, final ActionListener actionListener) {
        if (shareContent == null) {
            if (actionListener != null) {
                actionListener.onAction();
            }
            return;
        }
        // Every early exit below calls onAction without data, so the listener hears back before
        // the method returns.
        String url = shareContent.url;
        if (TextUtils.isEmpty(url)) {
            if (actionListener != null) {
                actionListener.onAction();
            }
            return;
        }
        Activity activity = ShareController.InstanceHolder.instance.getTopActivity();
        if (activity == null) {
            if (actionListener != null) {
                actionListener.onAction();
            }
            return;
        }
        // By this point the url is known to be non-empty, so a non-http url is returned through
        // onActionWithData for the caller to use directly.
        if (!ShareUtils.isHttpUrl(url)) {
            if (actionListener != null) {
                if (!TextUtils.isEmpty(shareContent.url)) {
                    actionListener.onActionWithData(shareContent.url);
                } else {
                    actionListener.onAction();
                }
            }
            return;
        }
        // The top activity is read a second time; if it is null now, the else branch falls back to
        // onAction.
        final Activity shareActivity = ShareController.InstanceHolder.instance.getTopActivity();
        if (!TextUtils.isEmpty(shareContent.url) && shareActivity != null) {
            DialogCallback dialog = ShareController.InstanceHolder.instance.getDownloadProgressDialog(shareActivity);
            final WeakReference<DialogCallback> dialogRef = new WeakReference<>(dialog);

            // The download target is the external cache share directory, and the content's own
            // title is used as the file title.
            final String shareDir = ShareUtils.getExternalCacheShareDir();
            final String shareTitle = shareContent.title;
            final String shareUrl = shareContent.url;

            ((Dialog) dialog).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ShareController.InstanceHolder.instance.onShareEvent(shareContent, shareTitle, shareDir, shareUrl);
                }
            });
            // The share event runs inside a ShareTask started by execute. The anonymous
            // ShareResultListener overrides nothing.
            new ShareTask() {
                @Override
                public void run() {
                    ShareController.InstanceHolder.instance.onShareEventExtra(shareContent, shareTitle, shareDir, shareUrl, new ShareResultListener() {
                    });
                }
            }.execute();
        } else {
            if (actionListener != null) {
                actionListener.onAction();
            }
        }
    }
}
