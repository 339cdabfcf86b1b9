/*
 * Stroke width, cap and join codes, and a miter limit defaulting to 10.
 */
package app.graphics

class StrokeStyle(val width: Double, val cap: Int, val join: Int, val miterLimit: Double = 10.0)
