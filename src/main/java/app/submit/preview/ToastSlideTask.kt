/*
 * Slides the rotated toast's view from startX to endX over 200 ms and stores the animator in
 * hideAnimator, so that the next showToast can cancel it.
 */
package app.submit.preview

import android.animation.Animator
import android.animation.ObjectAnimator
import app.common.util.CommonUtils

class ToastSlideTask(
    val toast: RotatedToast,
    val startX: Float,
    val endX: Float
) : Runnable {
    override fun run(): Unit = ObjectAnimator.ofFloat(toast.horizontalToast, "translationX", startX, endX).let {
        it.duration = 200
        toast.hideAnimator = it
        it.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}

            // Android also calls onAnimationEnd after a cancel, so cancelling from showToast hides
            // the view before the new toast makes it visible again.
            override fun onAnimationEnd(animator: Animator) = CommonUtils.setViewGone(toast.horizontalToast)

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationStart(animator: Animator) {
            }
        })
        it.start()
    }
}
