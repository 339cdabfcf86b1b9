/*
 * Paints line decorations behind each layout line. Every stored decoration whose inclusive range
 * overlaps the line is drawn under the overlapping text. The x position is the width of the line's
 * text before the decoration, plus an extra left offset for centred or opposite-aligned
 * paragraphs. Decorations are drawn in the order addLine received them.
 */
package app.text.spans.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.AlignmentSpan
import android.text.style.LineBackgroundSpan

/**
 * 对不连贯的多行修饰。
 */
class LineDecorationSpan : LineBackgroundSpan {
    val lines = ArrayList<LineDecoration>()

    fun addLine(line: LineDecoration) {
        lines.add(line)
    }

    override fun drawBackground(canvas: Canvas, paint: Paint, left: Int, right: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int, lnum: Int) {
        for (line in lines) {
            if (line.end < start || line.start > end - 1) {
                continue
            }
            var left2 = left
            if (text is Spanned) {
                // Only the first standard alignment span in the line counts. For centre or
                // opposite alignment the line is laid out alone to find its left edge.
                val alignment: AlignmentSpan.Standard? =
                        text.getSpans(start, end, AlignmentSpan.Standard::class.java)
                                .firstOrNull()
                if (alignment?.alignment == Layout.Alignment.ALIGN_CENTER
                        || alignment?.alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                    val layout = StaticLayout(text.subSequence(start, end) as CharSequence, paint as TextPaint,
                            right - left, alignment.alignment, 1f, 0f, false)
                    val lineLeft = layout.getLineLeft(0).toInt()
                    left2 += lineLeft
                }
            }
            // Clips the decoration to this line; +1 turns its inclusive end into an exclusive one.
            val s = text.subSequence(start.coerceAtLeast(line.start),
                    end.coerceAtMost(line.end + 1)).toString()

            // Width of the line text before the decoration, laid out at Int.MAX_VALUE width so it
            // never wraps.
            val offset = if (line.start > start) {
                StaticLayout(text.subSequence(start, line.start) as CharSequence, paint as TextPaint,
                        Int.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
                        .getLineWidth(0)
            } else {
                0f
            }
            val underWidth = paint.measureText(s)
            val x = left2 + offset
            // Decorations receive the baseline plus the paint's descent and add their indent below
            // that.
            val y = baseline + paint.fontMetricsInt.descent
            line.draw(canvas, x, y, underWidth, s, paint)
        }
    }
}
