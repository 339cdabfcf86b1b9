/*
 * Fetches an image by url through Fresco's image pipeline and hands the caller a private copy of
 * the decoded bitmap, or a failure, through the callback. An empty url or an uninitialised Fresco
 * fails at once and sends no request. Otherwise the pipeline's data source reports back through an
 * anonymous subscriber.
 */
package app.share.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import share.api.ImageCallback;
import share.spi.ImageLoader;

/**
 * The share SDK's image loader: fetches the image through Fresco's pipeline and hands the decoded
 * bitmap (or a failure) to the callback.
 */
public class ImageDownloader implements ImageLoader {

    @Override
    public void download(String url, final ImageCallback callback) {
        // Fresco is checked first because its pipeline cannot be used before Fresco has been
        // initialised.
        if (TextUtils.isEmpty(url) || !Fresco.hasBeenInitialized()) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build(), null);
        // CallerThreadExecutor runs these callbacks on whichever thread delivers the result, so
        // the callback may not run on the main thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // With no callback the image is still fetched, but the result is dropped.
                if (callback == null) {
                    return;
                }
                if (bitmap == null) {
                    callback.onFailure();
                } else {
                    // The pipeline owns this bitmap only while this method runs, so a copy is
                    // handed out instead. A null config falls back to ARGB_8888 so the copy always
                    // has a format.
                    callback.onSuccess(bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), false));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }
}
