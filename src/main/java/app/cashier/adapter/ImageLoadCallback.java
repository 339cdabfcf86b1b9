/*
 * Decodes an OkHttp response body into a bitmap, caches it under its URL and sets it on the target
 * view on the main thread. A failed request is ignored, so the view keeps its current image.
 */
package app.cashier.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;

import cashier.flow.BitmapCache;

public class ImageLoadCallback implements okhttp3.Callback {
    public final String imageUrl;
    public final ImageView targetView;

    public ImageLoadCallback(PaymentCompleteFragment fragment, String url, ImageView targetView) {
        this.imageUrl = url;
        this.targetView = targetView;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        // 从响应中获取图片内容并缓存
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        response.close();
        BitmapCache.putBitmap(imageUrl, bitmap);
        // 切换到主线程设置图片
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Skips views whose tag has since changed to a different URL while the request
                // ran.
                if (imageUrl.equals(targetView.getTag())) {
                    targetView.setImageBitmap(bitmap);
                }
            }
        });
    }

}
