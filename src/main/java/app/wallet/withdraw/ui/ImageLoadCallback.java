/*
 * Receives the OkHttp result of an icon download: the body is decoded into a bitmap, stored in
 * BitmapCache under the URL, and handed to a BitmapSetTask posted to the main looper, which sets
 * it only if the view's tag still matches. Failures are ignored.
 */
package app.wallet.withdraw.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;

import cashier.flow.BitmapCache;

public class ImageLoadCallback implements okhttp3.Callback
{
    public final String url;
    public final ImageView view;

    @Override
    public void onFailure(okhttp3.Call call, IOException error)
    {
        // silently ignore network failures
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response)
    {
        try
        {
            Bitmap loadedBitmap = BitmapFactory.decodeStream(response.body().byteStream());
            BitmapCache.putBitmap(url, loadedBitmap);
            new Handler(Looper.getMainLooper()).post(new BitmapSetTask(this, loadedBitmap));
        }
        finally
        {
            // Closed in finally so the response is released even when decoding throws.
            response.close();
        }
    }

    public ImageLoadCallback(WithdrawFragment owner, String imageUrl, ImageView target)
    {
        this.url = imageUrl;
        this.view = target;
    }
}
