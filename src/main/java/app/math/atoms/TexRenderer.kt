package app.math.atoms

import app.graphics.CanvasGraphics
import app.graphics.GraphicsHolder
import app.graphics.RgbColor

/** Space around a rendered formula, in pixels. */
class Margins(private var start: Int, var top: Int, private var end: Int, var bottom: Int) {
    fun setStart(value: Int) {
        start = value
    }

    fun setEnd(value: Int) {
        end = value
    }

    fun start() = start

    fun end() = end
}

/**
 * A laid-out formula at a font size in pixels. Its sizes are whole pixels, margins included.
 */
class TexResult(val node: Box, val fontSize: Float, val whole: Boolean) {
    val margins = Margins(1, 1, 1, 1)

    val width: Int get() = (node.width * fontSize + 0.99 + margins.start() + margins.end()).toInt()

    val height: Int get() = ((node.height + node.depth) * fontSize + 0.99 + margins.top + margins.bottom).toInt()

    /** Pixels below the baseline. */
    val depth: Int get() = (node.depth * fontSize + 0.99 + margins.bottom).toInt()

    /** Draws the formula with its top-left corner at (x, y), scaled by [scale], in [color]. */
    fun draw(color: RgbColor, holder: GraphicsHolder, x: Int, y: Int, scale: Float) {
        val g = holder.graphics as CanvasGraphics
        g.setColor(color)
        g.save()
        g.translate(x.toDouble(), y.toDouble())
        g.scale(scale.toDouble() * fontSize, scale.toDouble() * fontSize)
        node.draw(g, margins.start() / fontSize.toDouble(), (margins.top / fontSize.toDouble()) + node.height)
        g.restore()
    }
}

/**
 * Parses and lays out formulas. A formula that fails to parse is reported to the error listener
 * and shown as its source text.
 */
class TexRenderer {
    fun parse(latex: String, textSize: Float, errorListener: ErrorListener?, flags: Int): TexResult {
        val renderFlags = RenderFlags(flags)
        val env = RenderEnv(renderFlags, StyleConstants.DISPLAY)
        return try {
            val atom = Parser(latex).parse()
            val box: Box = if (atom is RowAtom) SpanGroup(atom.layoutParts(env)) else atom.layout(env)
            TexResult(box, textSize, true)
        } catch (e: Exception) {
            errorListener?.onError(e)
            renderFlags.textMode = true
            TexResult(TextAtom(latex).layout(env), textSize, true)
        }
    }

    companion object {
        @JvmStatic
        val parser = TexRenderer()
    }
}
