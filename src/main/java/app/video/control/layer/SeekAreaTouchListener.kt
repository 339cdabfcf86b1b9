/*
 * Widens the seek bar's touch target: a touch-down within a margin around the bar's hit rectangle
 * is rebuilt as a new MotionEvent and passed to the seek bar's onTouchEvent. The shared hitRect is
 * refilled on every touch. Only ACTION_DOWN is handled; every other action, and any down outside
 * the margin, returns false.
 */
package app.video.control.layer

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import app.base.BaseApplication

/**
 * Forwards touch-downs near the seek bar to it, moved onto the bar's vertical center.
 */
internal class SeekAreaTouchListener(
  private val layer: VideoControlPanelLayer2,
  private val hitRect: Rect
) : View.OnTouchListener {
  override fun onTouch(view: View, motion: MotionEvent): Boolean {
    layer.seekBar.getHitRect(this.hitRect)

    when (motion.action) {
      MotionEvent.ACTION_DOWN -> {
        // The vertical margin is a fixed 500 on each side of the bar and is not scaled by density.
        val minTouchY = this.hitRect.top - 500

        val maxTouchY = this.hitRect.bottom + 500

        val newMotion = run {
          if (motion.y < minTouchY) {
            return@run null
          }

          if (motion.y > maxTouchY) {
            return@run null
          }

          val newMotionY = this.hitRect.top + this.hitRect.height() / 2.0f

          val xDelta = motion.x - this.hitRect.left.toFloat()

          // Left slack of about 50 dp: with density 3 this is -149.5, truncated to -149, and
          // touches between it and the bar's left edge clamp to x 1.
          val minTouchX =
            (BaseApplication.instance.resources.displayMetrics.density * -50 + 0.5f).toInt()

          when {
            xDelta < minTouchX -> return@run null

            xDelta < 0 -> return@run MotionEvent.obtain(
              motion.downTime,
              motion.eventTime,
              motion.action,
              1f,
              newMotionY,
              motion.metaState
            )

            else -> Unit
          }

          // With density 3 and width 600, the right limit is 600 + 30 = 630; a delta between 600
          // and 630 is clamped to 600.
          val maxTouchX =
            this.hitRect.width() + (BaseApplication.instance.resources.displayMetrics.density * 10 + 0.5f).toInt()

          when {
            xDelta > maxTouchX -> return@run null

            xDelta > this.hitRect.width() -> return@run MotionEvent.obtain(
              motion.downTime,
              motion.eventTime,
              motion.action,
              this.hitRect.width().toFloat(),
              newMotionY,
              motion.metaState
            )

            else -> Unit
          }

          return@run MotionEvent.obtain(
            motion.downTime,
            motion.eventTime,
            motion.action,
            xDelta,
            newMotionY,
            motion.metaState
          )
        }

        return when (newMotion) {
          null -> false

          else -> {
            // Stops the parent from intercepting the rest of the gesture, then recycles the
            // synthetic event once the seek bar has handled it.
            this.layer.seekBar.parent.requestDisallowInterceptTouchEvent(true)
            this.layer.seekBar.onTouchEvent(newMotion)
            newMotion.recycle()
            true
          }
        }
      }

      else -> Unit
    }

    return false
  }
}
