/*
 * Inline span that draws a typeset formula at a fixed scale and reports its scaled box to the text
 * layout.
 */
package app.text.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import app.math.atoms.TexResult
import app.graphics.CanvasGraphicsHolder
import app.graphics.RgbColor

open class TexSpan(private val texIcon: TexResult, private val scale: Float) : ReplacementSpan() {

    /**
     * Sizes are truncated after scaling; width 33.7 at scale 1.5 gives 50.
     */
    private val width: Int = (texIcon.width * scale).toInt()
    private val height: Int = (texIcon.height * scale).toInt()
    /**
     * The formula's pixels below the baseline, scaled.
     */
    private val descent = (texIcon.depth * scale).toInt()

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) {
            // The formula rests on the baseline: height 30 and descent 8 give ascent and top -22,
            // and bottom and descent 8.
            val ascent = -(height - descent)
            fm.ascent = ascent
            fm.top = ascent
            fm.bottom = descent
            fm.descent = descent
        }
        return width
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // y1 is the formula's top edge, the baseline minus the part above it.
        val y1 = y - height + descent
        // The formula takes the current text colour.
        val color = RgbColor(paint.color)
        val graphics = CanvasGraphicsHolder(canvas)
        texIcon.draw(color, graphics, x.toInt(), y1, scale)
    }
}
