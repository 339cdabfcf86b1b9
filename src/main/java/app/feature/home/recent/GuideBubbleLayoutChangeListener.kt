package app.feature.home.recent

import android.view.View
import app.home.recent.GuideBubble

/** Positions the bubble once its anchor has been laid out, on the first layout change only. */
class GuideBubbleLayoutChangeListener(private val bubble: GuideBubble) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        v.removeOnLayoutChangeListener(this)
        bubble.positionBubble()
    }
}
