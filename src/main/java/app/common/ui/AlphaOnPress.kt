/*
 * Gives a view press feedback and rounds another view's corners. The alphaOnPress function only
 * builds a PressAnimator, and nothing changes until animate is called. That call first sets the
 * button's touch listener, then clips the frame to a rounded outline whose radii are given in dp.
 */
package app.common.ui

import android.graphics.Outline
import android.graphics.Path
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Press feedback for [button] (half transparent while pressed) and the rounded frame of [frame];
 * [PressAnimator.animate] applies both, the corner radii in dp.
 */
fun alphaOnPress(button: View?, frame: View?): PressAnimator = PressAnimator(button, frame)

class PressAnimator(private val button: View?, private val frame: View?) {

    fun animate(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        button?.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> v.alpha = PRESSED_ALPHA
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
            }
            // Returning false leaves the event unconsumed, so the button's own click handling
            // still runs.
            false
        }
        // A null frame keeps the press feedback but skips the rounding.
        val view = frame ?: return
        val density = view.resources.displayMetrics.density
        // The path takes an x,y radius pair per corner, going clockwise from the top left. For
        // example, topLeft 8 at density 2 gives 16 px for both values.
        val radii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
            .map { it * density }.toFloatArray()
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                val path = Path().apply {
                    addRoundRect(0f, 0f, v.width.toFloat(), v.height.toFloat(), radii, Path.Direction.CW)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    outline.setPath(path)
                } else {
                    // Before API 30, only the top-left radius, radii[0], is applied to every
                    // corner.
                    outline.setRoundRect(0, 0, v.width, v.height, radii[0])
                }
            }
        }
        view.clipToOutline = true
        view.invalidateOutline()
    }

    companion object {
        const val PRESSED_ALPHA = 0.5f
    }
}
