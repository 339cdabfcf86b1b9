/*
 * Attaches a KeyboardLayoutListener to the activity's first content child. The listener reads and
 * updates this object's frame, params and last bottom.
 */
package app.webview.wrapper

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

class SoftInputResizer private constructor(activity: Activity) {
    val contentView: View
    val contentParams: FrameLayout.LayoutParams
    var lastBottom = 0
    val visibleFrame = Rect()

    companion object {
        fun attach(activity: Activity) {
            SoftInputResizer(activity)
        }
    }

    init {
        val content = activity.findViewById<View>(android.R.id.content) as FrameLayout
        // Expects android.R.id.content to hold at least one child with FrameLayout params.
        contentView = content.getChildAt(0)
        contentView.getViewTreeObserver()
            .addOnGlobalLayoutListener(KeyboardLayoutListener(this))
        contentParams = contentView.layoutParams as FrameLayout.LayoutParams
    }
}
