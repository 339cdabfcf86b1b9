/*
 * Holds a string with its FontFace and draws it on a CanvasGraphics through its own anti-aliased
 * Paint; any other Graphics draws nothing.
 */
package app.font

import android.graphics.Paint
import app.graphics.CanvasGraphics
import app.graphics.Graphics

class TextRun(val text: String, val font: FontFace) {
    val paint: Paint

    fun applyFont() {
        paint.typeface = font.typeface
        paint.textSize = font.style.toFloat()
        paint.style = Paint.Style.FILL
    }

    fun draw(graphics: Graphics, x: Int, y: Int) {
        if (graphics is CanvasGraphics) {
            this.applyFont()
            // The font style is the size in user units; with scales 2 and 3, a style of 10 becomes
            // 20 device pixels.
            paint.textSize = graphics.scale.toDeviceLength(paint.textSize)
            paint.color = graphics.strokePaint.color
            graphics.canvas!!.drawText(
                text,
                graphics.scale.toDeviceX(x.toFloat()),
                graphics.scale.toDeviceY(y.toFloat()), paint
            )
        }
    }

    init {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
    }
}
