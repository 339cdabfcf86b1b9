/*
 * Prepares an image-only GET_CONTENT intent and a fixed request code, 1001; callers launch it and
 * match the result themselves.
 */
package app.share.picker

import android.app.Activity
import android.content.Intent

class ImagePicker(val activity: Activity) {

    val pickIntent = Intent(Intent.ACTION_GET_CONTENT)

    val requestCode = 1001

    init {
        pickIntent.type = "image/*"
    }

    companion object Factory {
        fun create(activity: Activity): ImagePicker {
            return ImagePicker(activity)
        }
    }
}
