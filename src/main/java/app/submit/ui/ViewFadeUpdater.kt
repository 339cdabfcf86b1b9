/*
 * Animator listener that copies the animated value into one view's alpha on each frame; the cast
 * needs Float values.
 */
package app.submit.ui

import android.animation.ValueAnimator
import android.view.View

class ViewFadeUpdater(
    private val animator: ValueAnimator,
    private val targetView: View,
    duration: Long,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val alpha = animator.animatedValue as Float

        targetView.alpha = alpha
    }
}
