/*
 * An OkHttp callback that turns an icon response into a bitmap. It decodes the body and closes the
 * response, then caches the bitmap under the URL. After that it posts to the main thread, where
 * the bitmap is set only if the ImageView's tag still equals this URL, since the view may since
 * have been bound to another card.
 */
package app.bankcard.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;

import cashier.flow.BitmapCache;
import okhttp3.Response;

public final class IconResponseCallback implements okhttp3.Callback {
    public final ImageView imageView;
    public final String url;

    public IconResponseCallback(String str, ImageView imageView) {
        this.url = str;
        this.imageView = imageView;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException iOException) {
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        final Bitmap bitmapDecodeStream;
        try {
            // Closing in finally releases the response even if decoding throws.
            bitmapDecodeStream = BitmapFactory.decodeStream(response.body().byteStream());
        } finally {
            response.close();
        }
        BitmapCache.putBitmap(this.url, bitmapDecodeStream);
        // OkHttp delivers this callback off the main thread, so the view update is posted to the
        // main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // the view may have been recycled for another card meanwhile
                if (IconResponseCallback.this.url.equals(IconResponseCallback.this.imageView.getTag())) {
                    IconResponseCallback.this.imageView.setImageBitmap(bitmapDecodeStream);
                }
            }
        });
    }
}
