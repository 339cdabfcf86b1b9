/*
 * GraphicsHolder whose graphics is a CanvasGraphics drawing on the given canvas.
 */
package app.graphics

import android.graphics.Canvas

class CanvasGraphicsHolder(canvas: Canvas) : GraphicsHolder() {
    init {
        graphics = CanvasGraphics(canvas)
    }
}
