/*
 * Decoration that draws one small filled circle centred under the decorated text.
 */
package app.text.spans.decoration

import android.graphics.Canvas
import android.graphics.Paint
import app.share.support.ShareUtils
import app.latex.android.render.core.setup.AppHolder

class CircleDecoration(start: Int, end: Int) : LineDecoration(start, end) {

    /**
     * The radius is 2 dp. The centre sits one radius below y + indent, so the circle's top touches
     * that offset.
     */
    private val radius = ShareUtils.dpToPx(AppHolder.hook.context, 2).toFloat()

    override fun draw(canvas: Canvas, x: Float, y: Int, length: Float, text: String, paint: Paint) {
        val x2 = x + length / 2
        val y2 = y + indent + radius
        canvas.drawCircle(x2, y2, radius, paint)
    }

}
