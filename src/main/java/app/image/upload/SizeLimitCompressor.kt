/*
 * Shrinks an image and re-encodes it as JPEG, lowering quality until the encoded size fits
 * maxBytes or a floor of 65 is reached. Like QualityCompressor, it reads the bounds first and
 * decodes a bitmap subsampled by ImageUtils.calculateInSampleSize. The final buffer is then
 * written to outFile. Errors in decoding or writing are printed and outFile is deleted; the same
 * outFile is returned either way.
 */
package app.image.upload

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.util.image.ImageUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class SizeLimitCompressor(name: String?, val maxBytes: Int) : ImageCompressor(name) {
    override fun compress(srcfile: File, outFile: File): File {
        val options = BitmapFactory.Options()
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

        if (width == 0 && height == 0) {
            return outFile
        } else {
            val imageOptions = BitmapFactory.Options()
            // The quality search below runs on this already reduced bitmap, so subsampling and
            // quality both shrink the output.
            imageOptions.inSampleSize = ImageUtils.calculateInSampleSize(width, height)
            try {
                var quality = 100
                val nis = FileInputStream(srcfile)
                // use closes the input stream right after decoding, even if decoding throws.
                val bitmap = nis.use { BitmapFactory.decodeStream(it, null, imageOptions) }
                val baos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                // lower the quality in steps of 5, not below 65, until the size limit is met
                while (baos.toByteArray().size > maxBytes && quality > 65) {
                    // reset discards the previous attempt, so only one encoding is held at a time.
                    // Starting at 100, at most seven retries run (95 down to 65). Anything still
                    // above maxBytes at 65 is written anyway.
                    baos.reset()
                    quality -= 5
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                }
                // The pixels are freed once the last encoding is done; only the byte buffer is
                // needed from here on.
                bitmap.recycle()

                val fos = FileOutputStream(outFile)
                fos.use {
                    it.write(baos.toByteArray())
                    it.flush()
                }
                fos.close()
                nis.close()
                baos.close()
            } catch (e: Exception) {
                e.printStackTrace()
                // On any failure the output is removed, so a partial JPEG is not left at outFile.
                outFile.delete()
            }
            return outFile
        }
    }
}
