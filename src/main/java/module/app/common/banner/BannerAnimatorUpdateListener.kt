package module.app.common.banner

import android.animation.ValueAnimator
import com.fenrozo.common.banner.AdsBanner

/**
 * Moves the banner's pager along with the auto-play animation: each frame drags it left by the
 * pixels the animated value grew since the last frame.
 */
class BannerAnimatorUpdateListener(
    private val listener: AdsBanner.AutoPlayAnimatorListener
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        val offset = value - listener.animationState
        listener.animationState = value
        listener.dragBy(-offset.toFloat())
    }
}
