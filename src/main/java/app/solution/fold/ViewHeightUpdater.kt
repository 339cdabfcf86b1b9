/*
 * Writes each animated integer into the view's layout height, resizing the view on every frame.
 */
package app.solution.fold

import android.animation.ValueAnimator
import android.view.View

class ViewHeightUpdater(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.layoutParams = view.layoutParams.apply {
            height = animation.animatedValue as Int
        }
    }
}
