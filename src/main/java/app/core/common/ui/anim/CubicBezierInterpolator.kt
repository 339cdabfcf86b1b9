package app.core.common.ui.anim

import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat

/**
 * An interpolator on the cubic Bezier curve from (0,0) to (1,1) with control points (x1,y1),
 * (x2,y2), as CSS cubic-bezier.
 */
class CubicBezierInterpolator(x1: Double, y1: Double, x2: Double, y2: Double) : Interpolator {

    private val curve = PathInterpolatorCompat.create(x1.toFloat(), y1.toFloat(), x2.toFloat(), y2.toFloat())

    override fun getInterpolation(input: Float): Float = curve.getInterpolation(input)
}
