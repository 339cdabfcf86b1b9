package app.math.atoms

import app.font.FontFace
import app.font.TextRun
import app.geometry.Line
import app.geometry.Rectangle
import app.graphics.CanvasGraphics
import app.graphics.Graphics
import app.graphics.RgbColor
import app.graphics.StrokeConstants
import app.graphics.StrokeStyle

/**
 * A laid-out piece of a formula. Sizes are in em: height above the baseline, depth below it;
 * shift moves the box down inside its parent row.
 */
abstract class Box {
    var width = 0.0
    var height = 0.0
    var depth = 0.0
    var shift = 0.0
    /** Colour of this box and its children; null keeps the colour it is drawn with. */
    var color: RgbColor? = null
    private var savedColor: RgbColor? = null

    open fun getType(): Glyph? = null

    abstract fun draw(g2: Graphics, x: Double, y: Double)

    /** Hook at the start of a draw that needs no restore (debug outlines are not drawn). */
    open fun drawBox(g2: Graphics, x: Double, y: Double) {}

    fun startDraw(g2: Graphics, x: Double, y: Double) {
        val c = color ?: return
        val g = g2 as CanvasGraphics
        savedColor = g.color
        g.setColor(c)
    }

    fun endDraw(g2: Graphics) {
        val c = savedColor ?: return
        (g2 as CanvasGraphics).setColor(c)
        savedColor = null
    }
}

/** Boxes side by side on one baseline. */
open class HorizontalBox : Box() {
    val children = ArrayList<Box>()

    open fun add(box: Box) {
        children.add(box)
        width += box.width
        height = maxOf(height, box.height - box.shift)
        depth = maxOf(depth, box.depth + box.shift)
    }

    override fun draw(g2: Graphics, x: Double, y: Double) {
        startDraw(g2, x, y)
        var xPos = x
        for (box in children) {
            box.draw(g2, xPos, y + box.shift)
            xPos += box.width
        }
        endDraw(g2)
    }
}

/** Boxes stacked top to bottom; the baseline is that of the last box. Shift moves a box right. */
open class VerticalBox : Box() {
    val children = ArrayList<Box>()

    fun add(box: Box) {
        if (children.isEmpty()) {
            height = box.height
        } else {
            height += depth + box.height
        }
        depth = box.depth
        children.add(box)
        width = maxOf(width, box.width + box.shift)
    }

    override fun draw(g2: Graphics, x: Double, y: Double) {
        startDraw(g2, x, y)
        var yPos = y - height
        for ((i, box) in children.withIndex()) {
            if (i == 0) yPos += box.height else yPos += box.height
            box.draw(g2, x + box.shift, yPos)
            yPos += box.depth
        }
        endDraw(g2)
    }
}

/** Empty room. */
class SpaceBox(width: Double, height: Double, depth: Double, shift: Double) : Box() {
    init {
        this.width = width
        this.height = height
        this.depth = depth
        this.shift = shift
    }

    override fun draw(g2: Graphics, x: Double, y: Double) {}
}

/** A filled bar of the given thickness, raised by shift above the baseline. */
class RuleLine(val thickness: Double, width: Double, val raise: Double) : Box() {
    init {
        this.width = width
        this.height = thickness + raise
        this.depth = -raise
    }

    override fun draw(g2: Graphics, x: Double, y: Double) {
        startDraw(g2, x, y)
        (g2 as CanvasGraphics).fillRect(Rectangle(x, y - height, width, thickness))
        endDraw(g2)
    }
}

/** One character in its font. */
open class SimpleBox(val info: CharInfo) : Box() {
    init {
        width = info.metrics.width
        height = info.metrics.height
        depth = info.metrics.depth
    }

    override fun getType(): Glyph? = info.glyph

    fun applyCorrection(correction: Double) {
        width += correction
    }

    open fun textSkew(): Float = 0f

    override fun draw(g2: Graphics, x: Double, y: Double) {
        startDraw(g2, x, y)
        val g = g2 as CanvasGraphics
        g.save()
        g.translate(x, y)
        g.scale(info.scale * 0.1, info.scale * 0.1)
        val run = TextRun(info.ch.toString(), FontFace(info.glyph.name, info.glyph.typeface, 10))
        run.paint.textSkewX = textSkew()
        run.draw(g, 0, 0)
        g.restore()
        endDraw(g2)
    }
}

/** A character drawn slanted, at [factor] of its size (bold small letters drawn as small capitals). */
class ItalicBox(info: CharInfo, val factor: Double) :
    SimpleBox(CharInfo(info.ch, info.glyph, info.scale * factor)) {
    override fun textSkew(): Float = -0.2f
}

/** A box drawn scaled, e.g. a delimiter stretched to the height of what it encloses. */
class ScaledBox(val box: Box, val sx: Double, val sy: Double) : Box() {
    init {
        width = box.width * sx
        height = box.height * sy
        depth = box.depth * sy
    }

    override fun draw(g2: Graphics, x: Double, y: Double) {
        startDraw(g2, x, y)
        val g = g2 as CanvasGraphics
        g.save()
        g.translate(x, y)
        // Graphics scales lengths (and text sizes) by the smaller factor: the canvas stretches the rest.
        g.canvas!!.scale(1f, (sy / sx).toFloat())
        g.scale(sx, sx)
        box.draw(g2, 0.0, 0.0)
        g.restore()
        endDraw(g2)
    }
}

/** A frame around a box, [space] away from it. */
open class BorderBox(val box: Box, val thickness: Double, val space: Double) : Box() {
    init {
        width = box.width + 2 * (thickness + space)
        height = box.height + thickness + space
        depth = box.depth + thickness + space
    }

    override fun getType(): Glyph? = box.getType()

    override fun draw(g2: Graphics, x: Double, y: Double) {
        startDraw(g2, x, y)
        val g = g2 as CanvasGraphics
        box.draw(g2, x + space + thickness, y)
        val s = g.strokeStyle
        g.setStrokeStyle(StrokeStyle(thickness, StrokeConstants.CAP_BUTT, StrokeConstants.JOIN_MITER))
        val half = thickness / 2
        g.drawRect(Rectangle(x + half, y - height + half, width - thickness, height + depth - thickness))
        g.setStrokeStyle(s)
        endDraw(g2)
    }
}

/** Numerator over denominator, centred, with a rule of [rule] thickness between them. */
class FractionBox(val num: Box, val den: Box, val rule: Double, axis: Double) : Box() {
    private val gap = 0.12
    private val numShift: Double
    private val denShift: Double

    init {
        width = maxOf(num.width, den.width) + 0.2
        numShift = axis + rule / 2 + gap + num.depth
        denShift = -axis + rule / 2 + gap + den.height
        height = numShift + num.height
        depth = denShift + den.depth
    }

    override fun draw(g2: Graphics, x: Double, y: Double) {
        startDraw(g2, x, y)
        num.draw(g2, x + (width - num.width) / 2, y - numShift)
        den.draw(g2, x + (width - den.width) / 2, y + denShift)
        if (rule > 0) {
            val top = y - numShift + num.depth + gap
            (g2 as CanvasGraphics).fillRect(Rectangle(x + 0.05, top, width - 0.1, rule))
        }
        endDraw(g2)
    }
}

/** A radical sign over its content, with an optional index. */
class SqrtBox(val content: Box, val index: Box?) : Box() {
    private val rule = 0.05
    private val gap = 0.12
    private val signWidth = 0.55
    private val indexWidth = if (index != null) maxOf(index.width - 0.25, 0.0) else 0.0

    init {
        width = indexWidth + signWidth + content.width + 0.1
        height = content.height + gap + rule
        depth = content.depth
        if (index != null) height = maxOf(height, (height + depth) * 0.6 - depth + index.height + index.depth)
    }

    override fun draw(g2: Graphics, x: Double, y: Double) {
        startDraw(g2, x, y)
        val g = g2 as CanvasGraphics
        val x0 = x + indexWidth
        val top = y - content.height - gap - rule / 2
        val bottom = y + depth
        val s = g.strokeStyle
        g.setStrokeStyle(StrokeStyle(rule, StrokeConstants.CAP_BUTT, StrokeConstants.JOIN_MITER))
        val midY = bottom - (bottom - top) * 0.4
        g.drawLine(Line(x0, midY, x0 + signWidth * 0.25, midY - 0.05))
        g.drawLine(Line(x0 + signWidth * 0.25, midY - 0.05, x0 + signWidth * 0.55, bottom))
        g.drawLine(Line(x0 + signWidth * 0.55, bottom, x0 + signWidth, top))
        g.drawLine(Line(x0 + signWidth, top, x + width, top))
        g.setStrokeStyle(s)
        content.draw(g2, x0 + signWidth + 0.05, y)
        index?.draw(g2, x, midY - 0.1 - index.depth)
        endDraw(g2)
    }
}

/** A character-like mark over (or under) a box: accents, arrows, bars. */
class MarkBox(val base: Box, val mark: Box?, val over: Boolean, val bar: Boolean, val arrow: Boolean) : Box() {
    private val gap = 0.08
    private val rule = 0.05

    init {
        width = maxOf(base.width, mark?.width ?: 0.0)
        val extra = gap + (if (bar || arrow) rule + (if (arrow) 0.12 else 0.0) else (mark?.let { it.height + it.depth } ?: 0.0))
        height = base.height + if (over) extra else 0.0
        depth = base.depth + if (over) 0.0 else extra
    }

    override fun draw(g2: Graphics, x: Double, y: Double) {
        startDraw(g2, x, y)
        val g = g2 as CanvasGraphics
        base.draw(g2, x + (width - base.width) / 2, y)
        val lineY = if (over) y - base.height - gap - rule / 2 - (if (arrow) 0.06 else 0.0) else y + base.depth + gap + rule / 2
        when {
            bar || arrow -> {
                g.fillRect(Rectangle(x, lineY - rule / 2, width, rule))
                if (arrow) {
                    val s = g.strokeStyle
                    g.setStrokeStyle(StrokeStyle(rule, StrokeConstants.CAP_BUTT, StrokeConstants.JOIN_MITER))
                    g.drawLine(Line(x + width - 0.15, lineY - 0.08, x + width, lineY))
                    g.drawLine(Line(x + width - 0.15, lineY + 0.08, x + width, lineY))
                    g.setStrokeStyle(s)
                }
            }
            mark != null -> mark.draw(g2, x + (width - mark.width) / 2, if (over) y - base.height - gap - mark.depth else y + base.depth + gap + mark.height)
        }
        endDraw(g2)
    }
}

/** A formula row that may be broken into several spans at its relations and operators. */
class SpanGroup(private val parts: List<Box>) : HorizontalBox() {
    init {
        parts.forEach { add(it) }
    }

    fun children(): List<Box> = parts
}
