/*
 * View and fragment helpers for press feedback: scale down on press and back on release with an
 * ease-in-out curve over 300 ms, long-press haptics after clicks, slide transitions, and a
 * touch-area builder anchored on an ancestor. Clicks are routed through
 * CommonUtils.createClickListener.
 */
package app.ui.click

import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import app.common.util.CommonUtils
import app.ui.anim.CubicBezierInterpolator
import app.common.touch.TouchDelegateBuilder
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import androidx.fragment.app.FragmentTransaction

fun View.hapticFeedback() {
    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
}

/**
 * Cancels any running scale animation first so a press shrink still in progress does not fight the
 * restore to 1.0.
 */
fun View.resetScale() {
    animate().cancel()
    animate()
        .scaleX(1.0f)
        .scaleY(1.0f)
        .setInterpolator(CubicBezierInterpolator(0.42, 0.0, 0.58, 1.0))
        .setDuration(300L)
        .setStartDelay(0L)
        .start()
}

/**
 * New content slides in from the right and old content out to the left; a back pop plays the
 * reverse pair.
 */
fun FragmentTransaction.applySlideAnimations() {
    setCustomAnimations(
        R.anim.ui_standard_slide_in_right,
        R.anim.ui_standard_slide_out_left,
        R.anim.ui_standard_slide_in_left,
        R.anim.ui_standard_slide_out_right
    )
}

fun View.bounceWhenPressed(onClick: OnClickListener?) {
    setOnTouchListener { view, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                Logger.d("bounceWhenPressed", "ACTION_DOWN")
                scaleBounce(0.98f)
                // Returning false for every event lets the view's own touch handling run, so the
                // click listener below still fires.
                false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                Logger.d("bounceWhenPressed", "ACTION_UP or ACTION_CANCEL")
                resetScale()
                false
            }
            else -> false
        }
    }

    setOnClickListener(
        CommonUtils.createClickListener {
            onClick?.onClick(this)
        }
    )
}

/**
 * Same as bounceWhenPressed, but with a deeper 0.95 press and a haptic after the click callback.
 */
fun View.pressBounceWithHaptic(onClick: OnClickListener?) {
    setOnTouchListener { view, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                Logger.d("bounceWhenPressed", "ACTION_DOWN")
                scaleBounce(0.95f)
                false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                Logger.d("bounceWhenPressed", "ACTION_UP or ACTION_CANCEL")
                resetScale()
                false
            }
            else -> false
        }
    }

    setOnClickListener(
        CommonUtils.createClickListener {
            onClick?.onClick(this)
            hapticFeedback()
        }
    )
}

/**
 * With null or a generation below 1 the builder uses only the view; otherwise ancestorOf is
 * applied generation times, e.g. twice for 2, and that view is passed as the host.
 */
fun View.touchDelegateHelperFor(generation: Int?): TouchDelegateBuilder {
    if (generation == null || generation < 1) {
        return TouchDelegateBuilder.forView(this)
    }

    var parent: View = this
    var remaining: Int = generation
    while (remaining > 0) {
        parent = TouchDelegateBuilder.ancestorOf(parent)
        remaining--
    }
    return TouchDelegateBuilder.forView(this, parent)
}

/**
 * Resets the scale to 1.0 before animating, so each press shrinks from full size even if an
 * earlier animation was cut short.
 */
fun View.scaleBounce(targetScale: Float) {
    setScaleX(1.0f)
    setScaleY(1.0f)
    animate().cancel()
    animate()
        .scaleX(targetScale)
        .scaleY(targetScale)
        .setInterpolator(CubicBezierInterpolator(0.42, 0.0, 0.58, 1.0))
        .setDuration(300L)
        .setStartDelay(0L)
        .start()
}

/**
 * Runs the action first, then the haptic.
 */
fun View.setOnClickListenerWithHaptic(onClick: () -> Unit) {
    setOnClickListener(
        CommonUtils.createClickListener {
            onClick()
            hapticFeedback()
        }
    )
}
