/*
 * Resizes the activity's content view when the visible window frame changes, tracking the last
 * frame bottom in the shared SoftInputResizer.
 */
package app.webview.wrapper

import android.view.ViewGroup
import android.view.ViewTreeObserver

// Shrinks the content view to the visible frame while the soft keyboard is shown
internal class KeyboardLayoutListener(private val helper: SoftInputResizer) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val helper = helper
        helper.contentView.getWindowVisibleDisplayFrame(helper.visibleFrame)
        val usableHeightNow = helper.visibleFrame.bottom
        // Runs only when the visible bottom has moved since the last layout.
        if (usableHeightNow != helper.lastBottom) {
            val usableHeightMin = (helper.contentView.parent as ViewGroup).height
            val heightDifference = usableHeightMin - usableHeightNow
            // With parent height 2000 and bottom 1200 the difference is 800, which is over 500, so
            // the height becomes 1200. With bottom 1900 it stays 2000.
            if (heightDifference > usableHeightMin / 4) {
                // keyboard probably just became visible
                helper.contentParams.height = usableHeightMin - heightDifference
            } else {
                helper.contentParams.height = usableHeightMin
            }
            helper.contentView.requestLayout()
            helper.lastBottom = usableHeightNow
        }
    }

}
