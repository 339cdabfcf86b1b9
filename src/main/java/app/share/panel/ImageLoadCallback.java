/*
 * Sets a loaded channel icon on one ShareItemViewHolder. The set is posted to the main looper, so
 * the view is touched on the main thread whichever thread the loader calls back on. Null or
 * recycled bitmaps, and failures, leave the view as bound.
 */
package app.share.panel;

import share.api.ImageCallback;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class ImageLoadCallback implements ImageCallback {
    public final ShareItemViewHolder holder;

    public ImageLoadCallback(ShareItemAdapter shareItemAdapter, ShareItemViewHolder shareItemViewHolder) {
        this.holder = shareItemViewHolder;
    }

    @Override
    public void onSuccess(final Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ImageLoadCallback.this.holder.iconView.setImageBitmap(bitmap);
                }
            });
        }
    }

    @Override
    public void onFailure() {
    }
}
