/*
 * Picked local media addressed by Uri; width and height may be null and default to 0.
 */
package app.picker.media

import android.net.Uri

data class LocalPickerMedia(
    val localUri: Uri,
    val width: Int? = 0,
    val height: Int? = 0
)
