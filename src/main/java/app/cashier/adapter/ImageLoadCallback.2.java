package app.cashier.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cashier.flow.BitmapCache;

import java.io.IOException;

public class ImageLoadCallback implements u0.f {
    public final String url;
    public final ImageView icon;
    public final ImageView mask;
    public final boolean hideMask;

    public ImageLoadCallback(PaymentMethodAdapter adapter, String url, ImageView icon, ImageView mask, boolean hideMask) {
        this.url = url;
        this.icon = icon;
        this.mask = mask;
        this.hideMask = hideMask;
    }

    @Override
    public void onFailure(u0.e call, IOException exception) {
    }

    @Override
    public void onResponse(u0.e call, u0.e0 response) {
        Bitmap bm = BitmapFactory.decodeStream(response.g.m());
        BitmapCache.putBitmap(url, bm);
        new Handler(Looper.getMainLooper()).post(new ImageSetRunnable(this, bm));
    }
}
