package app.submit.ui

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable

/**
 * Move the region of the drawable horizontally to the animated left edge, keeping its size.
 */
class DrawableBoundsUpdater(
    private val animator: ValueAnimator,
    private val drawable: Drawable,
    duration: Long
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must emit Int. Width is read before setBounds, so bounds 10..60 with left
        // 30 become 30..80.
        val left = animator.animatedValue as Int

        drawable.setBounds(left, drawable.bounds.top, left + drawable.bounds.width(), drawable.bounds.bottom)
    }
}
