/*
 * Adapts an image-load result into the EmptyCallback. A failure calls onEmpty, when a callback is
 * set, and shows the save-failed toast whether or not one is set. A usable bitmap is handed to
 * onBitmap. The helper argument is accepted but not kept.
 */
package share.action;

import share.api.ImageCallback;
import shareapi.model.ShareContent2;
import share.callback.EmptyCallback;
import share.util.ShareState;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ss.android.tutoring.R;

/**
 * Forwards image results to callback: a failure as onEmpty, a loaded bitmap as onBitmap.
 */
public class ImageShareCallback implements ImageCallback {
    public final EmptyCallback callback;
    public final ShareContent2 shareItem;
    public final Activity activity;

    public ImageShareCallback(ImageShareHelper helper, EmptyCallback callback, ShareContent2 shareItem, Activity activity) {
        this.callback = callback;
        this.shareItem = shareItem;
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        if (callback != null) {
            callback.onEmpty();
        }
        ShareState.showToast(activity,
                R.string.share_sdk_image_share_save_failed);
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // A null or recycled bitmap is dropped silently, so neither onBitmap nor onEmpty runs and
        // no toast is shown.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (callback != null) {
            callback.onBitmap(bitmap);
        }
    }
}
