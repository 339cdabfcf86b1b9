/*
 * Decodes and turns a picture off the handler's thread and reports back on it: run turns any
 * failure into a null bitmap. Decode reads the size first, picks a power-of-two sample, then
 * scales exactly and rotates.
 */
package app.kit.support.camera.engine

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Handler
import com.welsato.common.camera.sdk.BitmapCallback

/**
 * Decodes a captured JPEG to about width x height, turns it by rotation degrees, and hands the
 * result (null when the bytes do not decode) to the callback on the handler's thread.
 */
class DecodeTask(
    private val data: ByteArray,
    private val width: Int,
    private val height: Int,
    private val options: BitmapFactory.Options,
    private val rotation: Int,
    private val handler: Handler,
    private val callback: BitmapCallback
) : Runnable {

    override fun run() {
        // Any Throwable, out-of-memory included, becomes null so the callback always runs.
        val bitmap = try {
            decode()
        } catch (e: Throwable) {
            null
        }
        handler.post { callback.onBitmapReady(bitmap) }
    }

    private fun decode(): Bitmap? {
        // The caller's options object is changed in place and keeps these settings.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(data, 0, data.size, options)
        var sample = 1
        if (width > 0 && height > 0) {
            // Example: 4000x3000 to 1000x750 gives sample 4 (1000x750), since 4000/8 falls below
            // 1000.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2
            }
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        val decoded = BitmapFactory.decodeByteArray(data, 0, data.size, options) ?: return null
        val scaled = if (width > 0 && height > 0 && (decoded.width != width || decoded.height != height)) {
            Bitmap.createScaledBitmap(decoded, width, height, true)
        } else {
            decoded
        }
        // Multiples of 360, negative ones too, skip the matrix copy.
        if (rotation % 360 == 0) {
            return scaled
        }
        val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
        return Bitmap.createBitmap(scaled, 0, 0, scaled.width, scaled.height, matrix, true)
    }
}
