/*
 * Saves a share item's video for sharing. saveVideo dispatches on the path. A local path goes to
 * the media scanner, then either the continue-share dialog is shown or the channel app is
 * launched, with a preference counter limiting how often the dialog appears. An http path needs
 * WRITE_EXTERNAL_STORAGE before downloadVideo runs. downloadVideo shows a progress dialog and runs
 * a ShareTask that calls onShareEventExtra with a hashed .mp4 name in the share cache directory.
 * showVideoShareDialog takes its dialog from the controller's resource provider and falls back to
 * the registry UI config.
 */
package share.action;

import share.api.PermissionCallback;
import share.api.ShareResultListener;
import share.spi.PermissionManager;
import share.spi.ShareResourceProvider;
import shareapi.model.ShareContent2;
import app.share.callback.DialogCallback;
import app.share.callback.SaveDialog;
import share.async.task.ShareTask;
import share.core.ShareRegistry;
import share.ui.ShareController;
import share.util.FileNameHelper;
import share.util.PrefsHelper;
import share.util.ShareState;
import app.share.dialog.VideoSaveHelper;
import app.share.panel.ActivityDialog;
import app.share.image.SharePermissionsImpl;
import app.share.support.ShareUtils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ss.android.tutoring.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Helper to save a video for sharing, downloading it first when it is remote.
 */
public class VideoShareHelper {
    /**
     * A missing item, empty path or absent top activity returns silently. Unlike
     * VideoShareHandler, the target here is the share cache directory, not the external one.
     */
    public void downloadVideo(final ShareContent2 shareItem) {
        final Activity activity = ShareController.InstanceHolder.instance.getTopActivity();
        if (shareItem == null || TextUtils.isEmpty(shareItem.videoPath) || activity == null) {
            return;
        }
        final String rawUrl = shareItem.videoPath;
        DialogCallback dialog = ShareController.InstanceHolder.instance.getDownloadProgressDialog(activity);
        final WeakReference<DialogCallback> dialogRef = new WeakReference<>(dialog);

        final String shareDir = ShareUtils.getShareCacheDir();
        // The url and directory hash to an id that becomes the file title, so id 7 becomes
        // "7.mp4".
        final long fileId = FileNameHelper.hashFileName(rawUrl, shareDir);
        final String shareTitle = String.format(Locale.getDefault(), "%d.mp4", fileId);
        final String shareUrl = rawUrl;

        ((Dialog) dialog).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ShareController.InstanceHolder.instance.onShareEvent(shareItem, shareTitle, shareDir, shareUrl);
            }
        });
        // The download-side share event runs off the caller's path through ShareTask.execute. The
        // empty ShareResultListener overrides nothing.
        new ShareTask() {
            @Override
            public void run() {
                ShareController.InstanceHolder.instance.onShareEventExtra(shareItem, shareTitle, shareDir, shareUrl, new ShareResultListener() {
                });
            }
        }.execute();
    }

    public void saveVideo(final ShareContent2 shareItem) {
        if (shareItem == null) {
            return;
        }
        String path = shareItem.videoPath;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final Activity activity = ShareController.InstanceHolder.instance.getTopActivity();
        if (activity == null) {
            return;
        }

        // A non-http path is treated as a file already on the device, so no permission or download
        // is involved.
        if (!ShareUtils.isHttpUrl(path)) {
            // The path is scanned with the MIME type MimeTypeMap gives for mp4 so media apps can
            // see it. The null listener means no completion callback.
            MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{shareItem.videoPath},
                    new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4")}, null);
            // -1 means the continue-share dialog is shown every time
            if (ShareController.InstanceHolder.instance.getContinueShareDialogTimes() == -1) {
                showVideoShareDialog(activity, shareItem);
            } else {
                // The stored count defaults to 0. With a limit of 3, counts 0, 1 and 2 show the
                // dialog and store 1, 2 and 3; once the count is 3, the channel app is launched
                // instead. A limit of 0 never shows the dialog.
                int count = PrefsHelper.getInstance().getInt("show_share_video_continue_share_dialog", 0);
                if (count >= ShareController.InstanceHolder.instance.getContinueShareDialogTimes()) {
                    ShareUtils.launchApp(activity, shareItem.channel);
                } else {
                    PrefsHelper.getInstance().putInt("show_share_video_continue_share_dialog", ++count);
                    showVideoShareDialog(activity, shareItem);
                }
            }
            return;
        }
        // With the permission already available, the request is reported as granted and the
        // download starts at once.
        if (ShareController.InstanceHolder.instance.canShareTo(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ShareUtils.reportAuthorizeRequest(shareItem, true);
            downloadVideo(shareItem);
        } else {
            ShareUtils.reportAuthorizeRequest(shareItem, false);
            ShareController controller = ShareController.InstanceHolder.instance;
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Both outcomes call notifyDone and report the click. Only onGranted downloads;
            // onDenied shows the save-failed toast instead.
            PermissionCallback permissionCallback = new PermissionCallback() {
                @Override
                public void onGranted() {
                    VideoShareHelper.this.downloadVideo(shareItem);
                    shareItem.notifyDone();
                    ShareUtils.reportAuthorizeClick(shareItem, true);
                }

                @Override
                public void onDenied(String permission) {
                    shareItem.notifyDone();
                    ShareState.showToast(activity, R.string.share_sdk_video_share_save_failed);
                    ShareUtils.reportAuthorizeClick(shareItem, false);
                }
            };
            // Without a permission manager neither callback runs, while reportShareStart below
            // still fires.
            PermissionManager permissionManager = controller.dialogHandler;
            if (permissionManager != null) {
                ((SharePermissionsImpl) permissionManager).requestPermissions(activity, permissions, shareItem, permissionCallback);
            }
            ShareUtils.reportShareStart(shareItem);
        }
    }

    public final void showVideoShareDialog(final Activity activity, final ShareContent2 shareItem) {
        SaveDialog dialog = null;
        // The controller's resource provider is tried first, and the registry UI config is used
        // only when that yields no dialog.
        ShareResourceProvider resourceProvider = ShareController.InstanceHolder.instance.resourceProvider;
        if (resourceProvider != null) {
            dialog = resourceProvider.getVideoShareDialog(activity);
        }
        if (dialog == null) {
            resourceProvider = ShareRegistry.getUiConfig();
            if (resourceProvider != null) {
                dialog = resourceProvider.getVideoShareDialog(activity);
            }
        }
        // With no dialog from either source, the method returns without reporting or calling
        // notifyDone.
        if (dialog == null) {
            return;
        }
        VideoSaveHelper config = new VideoSaveHelper(activity, shareItem, dialog);
        Activity hostActivity = config.activityRef.get();
        // The dialog is shown, reported and marked done only while the host activity still exists
        // and is not finishing; otherwise nothing happens.
        if (hostActivity != null && !hostActivity.isFinishing()) {
            SaveDialog saveDialog = config.dialog;
            // The cast requires the provider's SaveDialog to be an ActivityDialog.
            if (saveDialog != null) {
                ((ActivityDialog) saveDialog).show();
            }
            // The go_share event and notifyDone run even when the helper's dialog is null.
            ShareUtils.reportDialogEvent(config.content, "go_share");
            config.content.notifyDone();
        }
    }
}
