package app.util.bitmap

/**
 * Bitmap saving result
 */
data class BitmapSaveResult(val success: Boolean, val e: Throwable?)
