package share.callback;

import android.graphics.Bitmap;

/**
 * Receives a loaded image: onBitmap with it, or onEmpty when there is none.
 */
public interface EmptyCallback {
    void onEmpty();

    void onBitmap(Bitmap bitmap);
}
