/*
 * Draws two parallel lines under the text, 1.5 dp thick and 2 dp apart, using the caller's paint.
 */
package app.text.spans.decoration

import android.graphics.Canvas
import android.graphics.Paint
import app.share.support.ShareUtils
import app.latex.android.render.core.setup.AppHolder

class DoubleLineDecoration(start: Int, end: Int) : LineDecoration(start, end) {

    private var strokeWidth = ShareUtils.dpToPxF(AppHolder.hook.context, 1.5f)
    private var lineGap = ShareUtils.dpToPxF(AppHolder.hook.context, 2f)

    override fun draw(canvas: Canvas, x: Float, y: Int, length: Float, text: String, paint: Paint) {
        // This sets the stroke width on the paint passed in, and the change stays on that paint
        // after the call.
        paint.strokeWidth = strokeWidth
        val y2 = y + indent + strokeWidth / 2
        canvas.drawLine(x, y2, x + length, y2, paint)
        // lineGap is measured centre to centre, so only 0.5 dp of space shows between the strokes.
        val y3 = y2 + lineGap
        canvas.drawLine(x, y3, x + length, y3, paint)
    }
}
