/*
 * Keeps parallel stacks of horizontal and vertical scale factors, each starting at 1, whose top
 * entries convert user units to device pixels. CanvasGraphics pushes and pops entries in save and
 * restore and rewrites the top entry in scale.
 */
package app.graphics

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import kotlin.math.min

class ScaleStack {
    val scaleXs: MutableList<Float> = ArrayList()
    val scaleYs: MutableList<Float> = ArrayList()

    init {
        scaleXs.add(1.0f)
        scaleYs.add(1.0f)
    }

    val lastXIndex: Int
        get() = scaleXs.size - 1

    val lastYIndex: Int
        get() = scaleYs.size - 1

    val currentScaleX: Float
        get() = scaleXs[this.lastXIndex]

    val currentScaleY: Float
        get() = scaleYs[this.lastYIndex]

    fun toDeviceX(x: Float): Float {
        return this.currentScaleX * x
    }

    fun toDeviceY(y: Float): Float {
        return this.currentScaleY * y
    }

    /**
     * Uses the smaller factor, so scales 2 and 3 turn a length of 5 into 10.
     */
    fun toDeviceLength(length: Float): Float {
        return min(
            this.currentScaleX,
            this.currentScaleY
        ) * length
    }

    /**
     * Scales and returns the passed path itself; transformRect likewise changes its argument.
     */
    fun transformPath(path: Path): Path {
        val matrix = Matrix()
        matrix.setScale(this.currentScaleX, this.currentScaleY)
        path.transform(matrix)
        return path
    }

    fun transformRect(rect: RectF): RectF {
        rect.bottom *= this.currentScaleY
        rect.top *= this.currentScaleY
        rect.left *= this.currentScaleX
        rect.right *= this.currentScaleX
        return rect
    }
}
