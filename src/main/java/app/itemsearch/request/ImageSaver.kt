/*
 * Shrinks a bitmap and writes it compressed into a fresh cache file, timing the compression on
 * PhotoSearchTracker. saveCompressed is the entry point. On subscribe it names a temp file by
 * random UUID under the app cache dir and registers it with TempFileManager. It then downscales
 * the bitmap, calls compressToFile and emits the file only if it is non-empty.
 */
package app.itemsearch.request

import android.graphics.Bitmap
import android.graphics.Matrix
import app.photo.search.track.PhotoSearchTracker
import app.util.bitmap.BitmapSaveResult
import app.util.bitmap.BitmapSaver
import app.base.BaseApplication
import file.cache.TempFileManager
import app.util.image.ImageUtils
import com.bytedance.common.utility.Logger
import io.reactivex.Observable
import java.io.File
import java.util.UUID

class ImageSaver {

    /**
     * Divides both sides by the factor from ImageUtils.calculateScale with filtering on; a factor
     * of 2 turns 2000x1000 into 1000x500.
     */
    fun downscale(bitmap: Bitmap): Bitmap {
        val scale = ImageUtils.calculateScale(bitmap.width, bitmap.height)
        val matrix = Matrix()
        matrix.setScale(1f / scale, 1f / scale)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * ItemSearch中bitmap缩保处理
     */
    fun saveCompressed(bitmap: Bitmap, format: String, quality: Int): Observable<File> {
        return Observable.create<File> { emitter ->
            val uuid = UUID.randomUUID().toString()
            val tempFile = TempFileManager.addTempFile(File(BaseApplication.instance.cacheDir, uuid)).file
            val downscaled = downscale(bitmap)
            val result = compressToFile(downscaled, tempFile, format, quality)
            // Success is judged by file length, not by the save result; an empty file raises the
            // save exception or a generic Throwable.
            if (tempFile.length() <= 0) {
                emitter.onError((result.e) ?: Throwable("create file error"))
            } else {
                emitter.onNext(tempFile)
                emitter.onComplete()
            }
        }
    }

    fun compressToFile(
        bitmap: Bitmap,
        saveFile: File,
        format: String,
        quality: Int
    ): BitmapSaveResult {
        // Format matching ignores case; anything other than WEBP or PNG, such as jpg, falls back
        // to JPEG.
        var compressFormat: Bitmap.CompressFormat = if (format.equals("WEBP", true)) {
            Bitmap.CompressFormat.WEBP
        } else {
            if (format.equals("PNG", true)) {
                Bitmap.CompressFormat.PNG
            } else {
                Bitmap.CompressFormat.JPEG
            }
        }
        Logger.d("submit-Search", "bitmap compress format: ${format}, quality: ${quality}")

        val tracker = PhotoSearchTracker.instance
        // The start mark before the save and the end time after it bracket only the encoding step.
        tracker.markCompressStart(format, quality)
        val result = BitmapSaver.saveBitmap(bitmap, saveFile, compressFormat, quality)
        tracker.compressEnd = System.currentTimeMillis()
        return result
    }
}
