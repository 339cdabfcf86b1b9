/*
 * Draws rectangles, lines and paths onto an Android Canvas, converting user units to device pixels
 * through a ScaleStack rather than through canvas scaling. Every shape goes through strokePaint,
 * and fills switch it temporarily with beginFill and restoreStyle. save and restore push and pop
 * the canvas state together with a copy of the current scale, so a scale() made in between is
 * undone by restore.
 */
package app.graphics

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import app.math.atoms.Theme
import app.font.FontFace
import app.geometry.Line

class CanvasGraphics : Graphics {
    var canvas: Canvas? = null
    @JvmField
    var strokeStyle: StrokeStyle? = null
    @JvmField
    var color: RgbColor
    /**
     * Shared paint for every draw call; its color, font, width, caps and joins are set by the
     * setters below.
     */
    val strokePaint: Paint
    /**
     * Copied from strokePaint once at construction; later changes to strokePaint do not reach it.
     */
    val fillPaint: Paint

    @JvmField
    var font: FontFace
    @JvmField
    val scale: ScaleStack
    /**
     * Holds one style only, so beginFill must not be called again before restoreStyle.
     */
    var savedStyle: Paint.Style? = null

    /**
     * Leaves canvas null, so every drawing call throws until a canvas is assigned.
     */
    constructor() {
        this.strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        this.color = Theme.instance!!.defaultColor()
        this.font = FontFace("Serif", 0, 10)
        this.strokePaint.style = Paint.Style.STROKE
        this.strokePaint.isSubpixelText = true
        this.strokePaint.isAntiAlias = true
        this.strokePaint.isLinearText = true
        fillPaint = Paint()
        fillPaint.set(this.strokePaint)
        this.scale = ScaleStack()
    }

    constructor(canvas: Canvas)  {
        this.strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        this.color = Theme.instance!!.defaultColor()
        this.font = FontFace("Serif", 0, 10)
        this.strokePaint.style = Paint.Style.STROKE
        this.strokePaint.isSubpixelText = true
        this.strokePaint.isAntiAlias = true
        this.strokePaint.isLinearText = true
        fillPaint = Paint()
        fillPaint.set(this.strokePaint)
        this.scale = ScaleStack()
        this.canvas = canvas
    }

    fun drawPath(path: PathHolder) {
        this.beginFill()
        val scaledPath = this.scale.transformPath(path.path)
        canvas!!.drawPath(scaledPath, this.strokePaint)
        this.restoreStyle()
    }
    fun restoreStyle() {
        this.strokePaint.style = savedStyle
    }

    fun getScale(): Double {
        return this.scale.currentScaleX.toDouble()
    }

    fun beginFill() {
        savedStyle = this.strokePaint.style
        this.strokePaint.style = Paint.Style.FILL
    }

    fun restore() {
        canvas!!.restore()
        // Must follow a matching save; removing the first entry empties the lists, and the scale
        // getters then throw.
        this.scale.scaleXs.removeAt(this.scale.lastXIndex)
        this.scale.scaleYs.removeAt(this.scale.lastYIndex)
    }

    fun save() {
        canvas!!.save()
        // Pushes a copy of the top scale, so later scale() calls change only this new entry.
        this.scale.scaleXs.add(this.scale.currentScaleX)
        this.scale.scaleYs.add(this.scale.currentScaleY)
    }

    fun rotate(radians: Double) {
        canvas!!.rotate(Math.toDegrees(radians).toFloat())
    }

    fun fillRect(rectangle: app.geometry.Rectangle) {
        beginFill()
        drawRect(rectangle)
        this.restoreStyle()
    }

    fun drawRect(rectangle: app.geometry.Rectangle) {
        val rectF = RectF(
            rectangle.left.toFloat(),
            rectangle.top.toFloat(),
            (rectangle.left + rectangle.width).toFloat(),
            (rectangle.top + rectangle.height).toFloat()
        )

        var rectangle: RectF = this.scale.transformRect(rectF)

        val centerX: Float
        val centerY: Float
        // Ensure the rectangle is not too thin
        if (rectangle.bottom - rectangle.top < 1.0f && rectangle.bottom > rectangle.top) {
            // A height under one pixel but above zero becomes exactly one pixel about its center.
            // For example, top 10.2 and bottom 10.5 become 9.85 and 10.85. Zero or inverted
            // heights stay as they are.
            centerY = rectangle.centerY()
            rectangle.top = centerY - 0.5f
            rectangle.bottom = centerY + 0.5f
        }
        if (rectangle.right - rectangle.left < 1.0f && rectangle.right > rectangle.left) {
            // Widths get the same one-pixel minimum.
            centerX = rectangle.centerX()
            rectangle.left = centerX - 0.5f
            rectangle.right = centerX + 0.5f
        }

        canvas!!.drawRect(rectangle, this.strokePaint)
    }

    fun setFont(font: FontFace) {
        this.font = font
        this.strokePaint.typeface = font.typeface
        // The size is fixed at the current scale, so a later scale() does not resize text already
        // set.
        this.strokePaint.textSize = this.scale.toDeviceLength(font.style.toFloat())
    }

    fun setColor(color: RgbColor) {
        this.color = color
        this.strokePaint.color = color.argb
    }

    fun setStrokeStyle(strokeStyle: StrokeStyle?) {
        this.strokeStyle = strokeStyle
        if (strokeStyle != null) {
            // Width and miter limit use the horizontal factor only; for example, width 0.5 at
            // scale 4 gives 2 pixels.
            this.strokePaint.strokeWidth = (this.getScale() * strokeStyle.width).toFloat()
            this.strokePaint.strokeMiter = (this.getScale() * strokeStyle.miterLimit).toFloat()
            // Cap codes are 0 butt, 1 round and 2 square; anything else gives butt.
            this.strokePaint.strokeCap = when (strokeStyle.cap) {
                StrokeConstants.CAP_BUTT -> android.graphics.Paint.Cap.BUTT
                1 -> android.graphics.Paint.Cap.ROUND
                2 -> android.graphics.Paint.Cap.SQUARE
                else -> android.graphics.Paint.Cap.BUTT
            }
            // Join codes are 0 miter, 1 round and 2 bevel; anything else gives bevel.
            strokePaint.strokeJoin = when (strokeStyle.join) {
                2 -> Paint.Join.BEVEL
                StrokeConstants.JOIN_MITER -> Paint.Join.MITER
                1 -> Paint.Join.ROUND
                else -> Paint.Join.BEVEL
            }
        }
    }

    /**
     * Translates the canvas by the given offset, converted to device units.
     */
    fun translate(x: Double, y: Double) {
        canvas!!.translate(this.scale.toDeviceX(x.toFloat()), this.scale.toDeviceY(y.toFloat()))
    }

    fun scale(x: Double, y: Double) {
        // Multiplies the top entry in place: current 2 and x 1.5 give 3. The canvas matrix itself
        // is never scaled.
        val result = this.scale.currentScaleX * x.toFloat()
        this.scale.scaleXs[this.scale.lastXIndex] = result
        val otherResult = this.scale.currentScaleY * y.toFloat()
        this.scale.scaleYs[this.scale.lastYIndex] = otherResult
    }

    fun drawLine(line: Line) {
        canvas!!.drawLine(
            this.scale.toDeviceX(line.x1.toFloat()),
            this.scale.toDeviceY(line.y1.toFloat()),
            this.scale.toDeviceX(line.x2.toFloat()),
            this.scale.toDeviceY(line.y2.toFloat()),
            this.strokePaint
        )
    }
}
