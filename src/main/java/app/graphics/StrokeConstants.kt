/*
 * Codes for miter join and butt cap, both 0, read by CanvasGraphics.
 */
package app.graphics

object StrokeConstants {
    val JOIN_MITER = 0
    val CAP_BUTT = 0

}
