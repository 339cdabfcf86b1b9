/*
 * Decoration that draws a dot under each visible character of the decorated text.
 */
package app.text.spans.decoration

import android.graphics.Canvas
import android.graphics.Paint

/**
 * 点字装饰。
 */
class DotDecoration(start: Int, end: Int) : LineDecoration(start, end) {

    override fun draw(canvas: Canvas, x: Float, y: Int, length: Float, text:String,
                      paint: Paint) {
        // The radius is three quarters of the width of "i", halved; with "i" 8 px wide the radius
        // is 3.
        val radius = paint.measureText("i") * 0.75f / 2
        val y2 = y + indent + radius
        for ((i, char) in text.toCharArray().withIndex()) {
            // Each dot's centre is the prefix width plus half the character's width; prefix 20,
            // width 10 and x 5 give 30.
            val measure = paint.measureText(text, 0, i)
            val width = paint.measureText(char.toString())
            // Spacing and zero-width characters get no dot, but still count in later prefix
            // widths.
            if (char.toInt() in ignoredCodePoints) {
                continue
            }
            val x2 = measure + x + width / 2
            canvas.drawCircle(x2, y2, radius, paint)
        }
    }

    companion object {
        // 空格、不换行空格、en 空格、em 空格、窄空格、零宽非连接符、零宽连接符。
        private val ignoredCodePoints = arrayOf(32, 160, 8194, 8195,
                8201, 8204, 8205)
    }
}
