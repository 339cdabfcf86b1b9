/*
 * Eases animations along a cubic Bezier curve by handing each input to the platform's
 * PathInterpolator.
 */
package app.ui.anim

import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

/**
 * The cubic Bezier easing curve through (0,0), (x1,y1), (x2,y2), (1,1).
 */
class CubicBezierInterpolator(x1: Double, y1: Double, x2: Double, y2: Double) : Interpolator {
    /**
     * PathInterpolator takes floats, so the control points are narrowed.
     */
    private val path = PathInterpolator(x1.toFloat(), y1.toFloat(), x2.toFloat(), y2.toFloat())

    override fun getInterpolation(input: Float): Float = path.getInterpolation(input)
}
