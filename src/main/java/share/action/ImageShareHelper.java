/*
 * Loads an image by URL through the controller's image loader and writes it as a timestamped JPEG
 * into one of two cache directories. The outcome goes to a ResultCallback: the saved path on
 * success, or a bare onResult on any failure. saveImage is the entry point that takes a share item
 * and needs a top activity. For the external cache directory it goes straight to saveImageFromUrl.
 * For the share cache directory it first needs WRITE_EXTERNAL_STORAGE, which is either already
 * granted or requested through the controller's permission manager.
 */
package share.action;

import share.api.ImageCallback;
import share.api.PermissionCallback;
import share.spi.ImageLoader;
import share.spi.PermissionManager;
import shareapi.model.ShareContent2;
import share.callback.ResultCallback;
import share.ui.ImageLoadWrapper;
import share.ui.ShareController;
import share.util.ShareState;
import app.share.image.ImageDownloader;
import app.share.image.SharePermissionsImpl;
import app.share.support.ShareUtils;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ss.android.tutoring.R;

import java.io.File;

/**
 * Helper to download an image from url and save it locally.
 */
public class ImageShareHelper {
    /**
     * Anything ShareUtils does not recognise as an http URL counts as restricted, so other schemes
     * return true.
     */
    public boolean isRestrictedUrl(String url) {
        return !ShareUtils.isHttpUrl(url);
    }

    /**
     * Save image locally.
     *
     * @param imageUrl      uri for the image
     * @param callback      Callback for result
     * @param publicDirFlag whether to save to the share cache dir instead of the external cache share dir.
     */
    public void saveImageFromUrl(String imageUrl, final ResultCallback callback, final boolean publicDirFlag) {
        // An empty or null URL returns without touching the callback, so the caller gets no result
        // at all.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ShareController controller = ShareController.InstanceHolder.instance;
        ImageCallback imageCallback = new ImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                // The name is built from the current milliseconds, as in
                // share_image_<millis>.jpeg, so two saves in the same millisecond would produce
                // the same name.
                String fileName = new StringBuilder("share_image_")
                        .append(System.currentTimeMillis()).append(".jpeg").toString();
                String saveDir;
                if (publicDirFlag) {
                    saveDir = ShareUtils.getShareCacheDir();
                } else {
                    saveDir = ShareUtils.getExternalCacheShareDir();
                }
                // On success the callback gets the full path, saveDir plus separator plus
                // fileName. A failed write sends a plain onResult, the same signal as a failed
                // load.
                if (ShareUtils.saveBitmap(bitmap, saveDir, fileName)) {
                    if (callback != null) {
                        callback.onResultWithText(new StringBuilder(saveDir).append(File.separator)
                                .append(fileName).toString());
                    }
                } else if (callback != null) {
                    callback.onResult();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onResult();
                }
            }
        };
        // With no image loader on the controller, nothing is started and the callback is never
        // invoked. The cast requires the loader to be an ImageDownloader.
        ImageLoader imageLoader = controller.imageLoader;
        if (imageLoader != null) {
            // The wrapper carries the controller and URL along with imageCallback, and it is what
            // the downloader reports to.
            ImageLoadWrapper wrapper = new ImageLoadWrapper(controller, imageUrl, imageCallback);
            ((ImageDownloader) imageLoader).download(imageUrl, wrapper);
        }
    }

    /**
     * Save image locally.
     *
     * @param shareItem     request source
     * @param callback      Callback for result
     * @param publicDirFlag whether to save to the share cache dir; this needs the write permission, which is
     *                      requested when missing.
     */
    public void saveImage(final ShareContent2 shareItem, final ResultCallback callback, final boolean publicDirFlag) {
        // A missing item or URL, or no top activity, returns silently without calling the
        // callback.
        if (shareItem == null || TextUtils.isEmpty(shareItem.imageUrl)) {
            return;
        }
        final Activity activity = ShareController.InstanceHolder.instance.getTopActivity();
        if (activity == null) {
            return;
        }
        // The external cache directory path skips the permission check and the authorize reports
        // entirely.
        if (!publicDirFlag) {
            saveImageFromUrl(shareItem.imageUrl, callback, false);
            return;
        }
        // When the permission is already available, the request is reported as granted and the
        // save starts at once.
        if (ShareController.InstanceHolder.instance.canShareTo(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ShareUtils.reportAuthorizeRequest(shareItem, true);
            saveImageFromUrl(shareItem.imageUrl, callback, true);
        } else {
            ShareUtils.reportAuthorizeRequest(shareItem, false);
            ShareController controller = ShareController.InstanceHolder.instance;
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Both outcomes call notifyDone and report the click. Only onGranted saves; onDenied
            // sends an empty result and shows the save-failed toast.
            PermissionCallback permissionCallback = new PermissionCallback() {
                @Override
                public void onGranted() {
                    ImageShareHelper.this.saveImageFromUrl(shareItem.imageUrl, callback, true);
                    shareItem.notifyDone();
                    ShareUtils.reportAuthorizeClick(shareItem, true);
                }

                @Override
                public void onDenied(String permission) {
                    if (callback != null) {
                        callback.onResult();
                    }
                    shareItem.notifyDone();
                    ShareState.showToast(activity, R.string.share_sdk_image_share_save_failed);
                    ShareUtils.reportAuthorizeClick(shareItem, false);
                }
            };
            // Without a permission manager neither callback runs, so the result callback is never
            // reached, though reportShareStart below still fires.
            PermissionManager permissionManager = controller.dialogHandler;
            if (permissionManager != null) {
                ((SharePermissionsImpl) permissionManager).requestPermissions(activity, permissions, shareItem, permissionCallback);
            }
            ShareUtils.reportShareStart(shareItem);
        }
    }
}
