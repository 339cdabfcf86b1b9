/*
 * Downloads an image, caches the decoded bitmap under its tag, and then shows it on the main
 * thread. It shows it only if the target view still carries the same tag, which protects against
 * views rebound to another item while the request was in flight. A second view is shown or hidden
 * along with it, again only when its own tag matches.
 */
package app.wallet.withdraw.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

import cashier.flow.BitmapCache;

public class AvatarLoadCallback implements okhttp3.Callback {

    public final String tag;

    public final ImageView imageView;

    public final ImageView secondaryImageView;

    public final boolean hideSecondary;

    public AvatarLoadCallback(WithdrawMethodAdapter adapter, String tag, ImageView imageView, ImageView secondaryImageView, boolean hideSecondary) {
        this.tag = tag;
        this.imageView = imageView;
        this.secondaryImageView = secondaryImageView;
        this.hideSecondary = hideSecondary;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) { }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        final Bitmap bitmap;
        try {
            // Decoding runs on the HTTP callback thread, and the finally block closes the response
            // even if decoding throws.
            bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        } finally {
            response.close();
        }
        BitmapCache.putBitmap(this.tag, bitmap);
        // View changes must happen on the main thread, so they are posted to its looper rather
        // than applied here.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only apply when the views still belong to this request
                if (AvatarLoadCallback.this.tag.equals(AvatarLoadCallback.this.imageView.getTag())) {
                    AvatarLoadCallback.this.imageView.setImageBitmap(bitmap);
                    // The second view is touched only when the first view also matched, and
                    // hideSecondary chooses GONE over VISIBLE.
                    if (AvatarLoadCallback.this.tag.equals(AvatarLoadCallback.this.secondaryImageView.getTag())) {
                        if (AvatarLoadCallback.this.hideSecondary) {
                            AvatarLoadCallback.this.secondaryImageView.setVisibility(View.GONE);
                        } else {
                            AvatarLoadCallback.this.secondaryImageView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }
}
