/*
 * Shrinks an image and re-encodes it as JPEG at quality 90. A bounds-only decode first reads the
 * width and height, and ImageUtils.calculateInSampleSize turns them into a subsampling factor. A
 * second decode builds the reduced bitmap, which is encoded into memory and then written to
 * outFile. Failures during decoding and writing are printed instead of thrown, and outFile is
 * returned afterwards, so the returned file may be missing or unwritten.
 */
package app.image.upload

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.util.image.ImageUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class QualityCompressor(name: String? = null) : ImageCompressor(name) {
    override fun compress(srcfile: File, outFile: File): File {
        val options = BitmapFactory.Options()
        // This pass allocates no pixels; decodeStream only fills outWidth and outHeight.
        options.inJustDecodeBounds = true
        options.inSampleSize = 1
        var width = 0
        var height = 0

        try {
            var nis: FileInputStream? = null
            nis = FileInputStream(srcfile)
            BitmapFactory.decodeStream(nis, null, options)
            width = options.outWidth
            height = options.outHeight
            nis.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Both values stay 0 only when the bounds pass threw before assigning them. In that case
        // outFile is returned without being written.
        if (width == 0 && height == 0) {
            return outFile
        } else {
            val imageOptions = BitmapFactory.Options()
            imageOptions.inSampleSize = ImageUtils.calculateInSampleSize(width, height)
            var nis: FileInputStream? = null
            var fos: FileOutputStream? = null
            try {
                nis = FileInputStream(srcfile)
                val bitmap = BitmapFactory.decodeStream(nis, null, imageOptions)
                val baos = ByteArrayOutputStream()
                // Quality is 90 of 100. The whole JPEG is buffered in memory before outFile is
                // opened.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos)
                bitmap.recycle()
                fos = FileOutputStream(outFile)
                fos.write(baos.toByteArray())
                fos.flush()
                fos.close()
                nis.close()
                baos.close()
            } catch (e: Exception) {
                e.printStackTrace()
                try { fos?.close() } catch (ignored: Exception) { }
                try { nis?.close() } catch (ignored: Exception) { }
                // A partly written outFile is deleted, so a failed write leaves no output file
                // behind.
                outFile.delete()
            }
            return outFile
        }
    }
}
