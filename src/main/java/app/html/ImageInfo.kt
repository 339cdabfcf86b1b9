/*
 * Mutable holder for image size, margins, measure spec, font size, scale and URL, with defaults.
 */
package app.html

import android.view.View.MeasureSpec

data class ImageInfo(
    var width: Int = 200,
    var height: Int = 200,
    var vertical: Int = -1,
    var marginTop: Int = -1,
    var marginBottom: Int = -1,
    var spec: Int = MeasureSpec.UNSPECIFIED,
    var fontSize: Int = 16,
    var scale: Float = 1f,
    var imgUrl: String = ""
)
