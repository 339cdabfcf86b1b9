/*
 * Scroller whose startScroll calls always run for the fixed 1000 ms duration.
 */
package app.home.operate

import android.content.Context
import android.widget.Scroller

class SlowScroller(context: Context) : Scroller(context) {

    private var duration = 1000

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, duration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // The caller's duration argument is ignored in favour of the field.
        super.startScroll(startX, startY, dx, dy, this.duration)
    }
}
