/*
 * Wraps one Android Path, created empty, which CanvasGraphics.drawPath fills.
 */
package app.graphics

import android.graphics.Path

class PathHolder {
    @JvmField
    val path: Path

    init {
        this.path = Path()
    }
}
