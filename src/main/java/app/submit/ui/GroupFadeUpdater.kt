/*
 * Animator listener that applies the animated alpha to each child that is visible at that frame,
 * leaving hidden children unchanged.
 */
package app.submit.ui

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

class GroupFadeUpdater(
    private val animator: ValueAnimator, private val group: ViewGroup,
    duration: Long
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Throws ClassCastException unless the captured animator emits Float values.
        val alpha = animator.animatedValue as Float

        (0 until group.childCount)
            .map { group.getChildAt(it) }
            .filter { it.visibility == View.VISIBLE }
            .forEach { it.alpha = alpha }
    }
}
