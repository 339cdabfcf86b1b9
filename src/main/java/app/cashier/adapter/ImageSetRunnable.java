/*
 * Applies a bitmap to the icon view of a MethodIconLoadCallback, then sets its mask's visibility
 * from hideMask, each step only while that view's tag still equals the callback's url so a row
 * rebound to another url keeps its own image.
 */
package app.cashier.adapter;

import android.graphics.Bitmap;
import android.view.View;

public class ImageSetRunnable implements Runnable {
    public final Bitmap bitmap;
    public final MethodIconLoadCallback callback;

    public ImageSetRunnable(MethodIconLoadCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Only apply the bitmap if the views are still bound to the same url.
        if (callback.url.equals(callback.icon.getTag())) {
            callback.icon.setImageBitmap(bitmap);
            if (callback.url.equals(callback.mask.getTag())) {
                if (callback.hideMask) {
                    callback.mask.setVisibility(View.GONE);
                } else {
                    callback.mask.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
