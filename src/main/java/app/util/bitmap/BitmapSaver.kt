/*
 * Writes a Bitmap into a File in one of two ways. saveToUri always encodes JPEG through the
 * application's content resolver on the file's URI, and returns that URI or null on an
 * IOException. saveBitmap takes any compress format, writes through a FileOutputStream and reports
 * the outcome as a BitmapSaveResult. Both delete an existing file first and close their stream in
 * a finally block, logging a close failure instead of throwing it.
 */
package app.util.bitmap

import android.graphics.Bitmap
import android.net.Uri
import app.base.BaseApplication
import com.bytedance.common.utility.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * Save bitmap to file
 */
object BitmapSaver {
    fun saveToUri(bitmap: Bitmap, file: File, quality: Int): Uri? {
        val photoURI = Uri.fromFile(file)
        // An existing file is removed so the new image replaces it rather than adding to old
        // content.
        if (file.exists()) {
            file.delete()
        }
        var fout: OutputStream? = null
        try {
            file.createNewFile()
            fout = BaseApplication.appContext.contentResolver.openOutputStream(photoURI)
            fout?.let {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
            }
            return photoURI
        } catch (e: IOException) {
            Logger.e("BitmapUtils", "Cannot open file: $photoURI" + " ,  " + e)
            return null;
        } finally {
            try {
                fout?.close()
            } catch (e: Exception) {
                Logger.e("BitmapUtils", "Output stream close failed: $photoURI, $e")
            }
        }
    }

    fun saveBitmap(bitmap: Bitmap, file: File, format: Bitmap.CompressFormat, quality: Int): BitmapSaveResult {
        if (file.exists()) {
            file.delete()
        }
        var out: OutputStream? = null
        return try {
            out = FileOutputStream(file)
            val compressed = bitmap.compress(format, quality, out)
            // Success is reported only when compression succeeds and no IOException occurs.
            BitmapSaveResult(compressed, null)
        } catch (e: IOException) {
            Logger.e("BitmapUtils","Save bitmap to file failed: ${file.absolutePath}" + " ,  " + e)
            // The caught IOException is handed back in the result rather than rethrown; other
            // exception types are not caught here.
            BitmapSaveResult(false, e)
        } finally {
            try {
                out?.close()
            } catch (e: IOException) {
                Logger.e("BitmapUtils", "Output stream close failed: ${file.absolutePath}, $e")
            }
        }
    }
}
