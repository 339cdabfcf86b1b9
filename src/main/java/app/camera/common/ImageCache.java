/*
 * Process-wide static slots holding up to three captured bitmaps, each paired with its Exif
 * metadata; nothing here clears them.
 */
package app.camera.common;

import android.graphics.Bitmap;
import android.media.ExifInterface;

public class ImageCache {
    public static Bitmap firstBitmap;
    public static ExifInterface firstExif;
    public static Bitmap secondBitmap;
    public static ExifInterface secondExif;
    public static Bitmap thirdBitmap;
    public static ExifInterface thirdExif;
}
