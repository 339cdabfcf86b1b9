/*
 * Shows a guide bubble inside a root FrameLayout, placed below an anchor view and centred
 * horizontally. The bubble view is inflated lazily on first use. showRunnable positions, attaches
 * and reveals it. hideRunnable cancels a pending show posted on the root and then detaches the
 * bubble.
 */
package app.home.recent

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.base.BaseApplication
import com.ss.android.tutoring.R
import androidx.core.view.ViewCompat

class GuideBubble(val rootLayout: FrameLayout, val anchorView: View) {
  private val contentViewLazy: Lazy<View> = lazy {
    LayoutInflater.from(rootLayout.context).inflate(R.layout.recent_homework_guide_bubble, rootLayout, false)
  }
  val contentView: View
    get() = contentViewLazy.value
  /**
   * Reused scratch buffer for window coordinates; positionBubble fills it with the root's position
   * and then with the anchor's.
   */
  private val location = IntArray(2)
  val showRunnable = Runnable {
    positionBubble()
    contentView.visibility = View.VISIBLE
  }
  val hideRunnable = Runnable {
    rootLayout.removeCallbacks(showRunnable)
    // Checking isInitialized avoids reading contentView, whose getter would inflate the layout
    // only to remove it.
    if (contentViewLazy.isInitialized()) {
      rootLayout.removeView(contentView)
    }
  }

  fun positionBubble() {
    rootLayout.getLocationInWindow(location)
    val rootTopY = location[1]
    anchorView.getLocationInWindow(location)
    val anchorTopY = location[1]
    // Height is 56dp rounded to pixels; at density 3 that is 168.5, truncated to 168 px.
    val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
      (BaseApplication.instance.resources.displayMetrics.density * 56 + 0.5f).toInt()
    ).apply {
      // The root's top is subtracted because the margin is measured from the root. It adds 80%
      // (14.4/18) of the anchor's height; an anchor 30 px below the root's top and 90 px tall
      // gives 30 + 72 = 102.
      topMargin = anchorTopY - rootTopY + (anchorView.height * 14.4f / 18f).toInt()
      gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
    }
    rootLayout.addView(contentView, layoutParams)
    contentView.visibility = View.INVISIBLE
    contentView.requestLayout()
    val bubbleView = contentView
    if (ViewCompat.isLaidOut(bubbleView) && !bubbleView.isLayoutRequested) {
      // Once laid out, the bubble is shown; otherwise it is shown after the next
      // layout.
      bubbleView.visibility = View.VISIBLE
    } else {
      bubbleView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
          v: View,
          left: Int,
          top: Int,
          right: Int,
          bottom: Int,
          oldLeft: Int,
          oldTop: Int,
          oldRight: Int,
          oldBottom: Int
        ) {
          v.removeOnLayoutChangeListener(this)
          v.visibility = View.VISIBLE
        }
      })
    }
  }
}
