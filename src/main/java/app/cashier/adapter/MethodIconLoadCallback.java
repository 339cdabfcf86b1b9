/*
 * Loads a payment method's icon over OkHttp. onResponse decodes the body into a Bitmap and closes
 * the response in finally, whether or not decoding throws. It stores the bitmap in BitmapCache
 * under the url, then posts ImageSetRunnable to the main looper, where views may be changed.
 * onFailure does nothing.
 */
package app.cashier.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cashier.flow.BitmapCache;

import java.io.IOException;

public class MethodIconLoadCallback implements okhttp3.Callback {
    public final String url;
    public final ImageView icon;
    public final ImageView mask;
    public final boolean hideMask;

    public MethodIconLoadCallback(PaymentMethodAdapter adapter, String url, ImageView icon, ImageView mask, boolean hideMask) {
        this.url = url;
        this.icon = icon;
        this.mask = mask;
        this.hideMask = hideMask;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException exception) {
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        Bitmap bm;
        try {
            // decodeStream returns null for data it cannot decode, and that null is still cached
            // and posted.
            bm = BitmapFactory.decodeStream(response.body().byteStream());
        } finally {
            response.close();
        }
        BitmapCache.putBitmap(url, bm);
        new Handler(Looper.getMainLooper()).post(new ImageSetRunnable(this, bm));
    }
}
