/*
 * Sits between ShareController's image loader and the caller's ImageCallback, passing each result
 * on and reporting success or failure, with the URL, to ShareAnalytics.
 */
package share.ui;

import share.analytics.ShareAnalytics;
import share.api.ImageCallback;

import android.graphics.Bitmap;

public class ImageLoadWrapper implements ImageCallback {
    private final String url;

    final ImageCallback callback;

    public ImageLoadWrapper(ShareController shareController, final String url, final ImageCallback imageCallback) {
        this.url = url;
        this.callback = imageCallback;
    }

    @Override
    public void onFailure() {
        if (callback != null) {
            callback.onFailure();
        }
        ShareAnalytics.reportImageDownload(false, url);
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // A null or recycled bitmap is reported as a failed download, and the wrapped callback is
        // not called at all.
        if (bitmap == null || bitmap.isRecycled()) {
            ShareAnalytics.reportImageDownload(false, url);
        } else {
            if (callback != null) {
                callback.onSuccess(bitmap);
            }
            ShareAnalytics.reportImageDownload(true, url);

        }
    }
}
