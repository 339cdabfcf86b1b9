/*
 * Decodes the given image bytes into a bitmap, reads their EXIF tags through a temporary file, and
 * records the elapsed image time on activity.B. It stores the result in the ImageCache slot chosen
 * by the intent's type extra. It then passes activity.i whether decoding succeeded and finishes
 * the activity on the UI thread.
 */
package app.ui.capture;

import app.camera.common.ImageCache;
import app.common.util.CommonUtils;
import cashier.flow.CashierUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.bytedance.common.utility.Logger;
import com.ss.android.bytedcert.activities.OCRTakePhotoActivity;

import java.io.File;

public class SavePhotoTask implements Runnable {
    public final OCRTakePhotoActivity activity;

    public final byte[] imageBytes;

    public SavePhotoTask(OCRTakePhotoActivity activity, byte[] imageBytes) {
        this.activity = activity;
        this.imageBytes = imageBytes;
    }

    @Override
    public void run() {
        String type = activity.getIntent().getStringExtra("type");
        Bitmap bm = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        ExifInterface exifInterface = null;
        // ExifInterface is built from a file path, so the bytes are written out first; if
        // CashierUtils.isEmpty rejects the returned name, exifInterface stays null.
        String fileName = CommonUtils.saveBytesToFile(imageBytes, "img_old.jpg");
        try {
            if (!CashierUtils.isEmpty(fileName)) {
                exifInterface = new ExifInterface(fileName);
                File file = new File(fileName);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so the decoded bitmap is still handled below.
            e.printStackTrace();
        }

        activity.B.imageEndTime = System.currentTimeMillis();
        // imageStartTime must already be set; for example, a start of 1000 and an end of 1350 give
        // 350 ms.
        activity.B.imageTime = activity.B.imageEndTime - activity.B.imageStartTime;
        Logger.e("image time:", activity.B.imageTime + "ms");
        if (bm != null) {
            // front and back store cropBitmapCenter(bm, 0.7f) and recycle bm, while hold stores bm
            // itself, uncropped and not recycled; any other type stores nothing but still passes
            // true to i.
            if ("front".equals(type)) {
                // 正面
                ImageCache.firstBitmap = CommonUtils.cropBitmapCenter(bm, 0.7f);
                // If this photo has no EXIF, the EXIF cached earlier is kept, not cleared.
                if (exifInterface != null) {
                    ImageCache.firstExif = exifInterface;
                }
                bm.recycle();
            } else if ("back".equals(type)) {
                ImageCache.secondBitmap = CommonUtils.cropBitmapCenter(bm, 0.7f);
                if (exifInterface != null) {
                    ImageCache.secondExif = exifInterface;
                }
                bm.recycle();
            } else if ("hold".equals(type)) {
                ImageCache.thirdBitmap = bm;
                if(exifInterface != null) {
                    ImageCache.thirdExif = exifInterface;
                }
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.i(true);
                    activity.finish();
                }
            });
        } else {
            // decodeByteArray returns null for bytes it cannot decode, so the cache is left
            // unchanged and i gets false.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.i(false);
                    activity.finish();
                }
            });
        }
    }
}
