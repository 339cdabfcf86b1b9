/*
 * Underlines text with a dashed stroke drawn along a reused path. Dash, gap and stroke sizes are
 * converted from dp at construction and are protected so subclasses can change them.
 */
package app.text.spans.decoration

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.text.TextPaint
import app.share.support.ShareUtils
import app.latex.android.render.core.setup.AppHolder

/**
 * 下划虚线。
 */
open class DashedLineDecoration(start: Int, end: Int) : LineDecoration(start, end) {

    private val path = Path()
    protected var strokeWidth = ShareUtils.dpToPxF(AppHolder.hook.context, 1.5f)
    protected var dashLength = ShareUtils.dpToPx(AppHolder.hook.context, 6).toFloat()
    protected var gapLength = ShareUtils.dpToPx(AppHolder.hook.context, 3).toFloat()
    private var dashPaint: Paint? = null

    override fun draw(canvas: Canvas, x: Float, y:Int, length: Float, text: String, paint: Paint) {
        path.reset()
        // Shifting by half the stroke puts the stroke's upper edge at y + indent.
        path.moveTo(x, y + indent + strokeWidth / 2)
        path.lineTo(x + length, y + indent + strokeWidth / 2)

        // The dash paint is copied from the first paint passed in and cached. Dash and gap lengths
        // are read only at that moment, so subclasses must set them before the first draw.
        val dashPaint = this.dashPaint ?: TextPaint(paint).also {
            this.dashPaint = it
            it.style = Paint.Style.STROKE
            it.pathEffect = DashPathEffect(floatArrayOf(dashLength, gapLength), 0f)
            it.strokeWidth = strokeWidth
        }
        canvas.drawPath(path, dashPaint)
    }
}
