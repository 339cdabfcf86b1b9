package app.text.callbacks

import android.graphics.Bitmap

/**
 * Receives a downloaded image, or its failure.
 */
interface BitmapCallback {
    fun onSuccess(bitmap: Bitmap?)

    fun onFail()
}
