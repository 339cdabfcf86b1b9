/*
 * Makes the gesture layer's toast layout visible as soon as an animation it listens to starts; end
 * and repeat do nothing.
 */
package app.video.control.layer

import android.view.View
import android.view.animation.Animation

class ShowOnStartListener(private val layer: VideoGestureLayer):
        Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
        layer.toastLayout.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
