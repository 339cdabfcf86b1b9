/*
 * Measures and draws a string with Android text APIs. init builds a styled typeface and measures
 * the string's bounds. It turns them into height, depth and width scaled by scale/10. draw
 * translates and scales the canvas, draws the run, then reverses both steps in reverse order.
 */
package app.math.atoms

import android.graphics.Rect
import android.graphics.Typeface
import app.font.FontFace
import app.font.TextRun
import app.graphics.CanvasGraphics
import app.graphics.Graphics

internal class TextBox(str: String, style: Int, val scale: Double, font: FontFace, z: Boolean) : Box() {

  val text: TextRun

  override fun getType(): Glyph? {
    return FormulaAtom.fonts().mathBb
  }

  override fun draw(g2: Graphics, x: Double, y: Double) {
    drawBox(g2,x,y)
    val g22 = g2 as CanvasGraphics
    // the text is laid out at size 10 and scaled to the box
    g22.translate(x, y)
    g22.scale(scale * 0.1, scale * 0.1)
    text.draw(g2, 0, 0)
    // 10/scale reverses scale*0.1 before the translation is undone; swapping the order would shift
    // the origin.
    g22.scale(10.0 / scale, 10.0 / scale)
    g22.translate(-x, -y)
  }

  init {
    val styledFont = FontFace(font.name, Typeface.create(font.typeface, font.toTypefaceStyle(style)), font.style)
    text = TextRun(str, styledFont)
    text.applyFont()
    val rect = Rect()
    val paint = text.paint
    paint.getTextBounds(text.text, 0, text.text.length,rect)
    
    val gc =  rect
    // top is the more negative of the font ascent and the bounds top; with top -8 and scale 5,
    // height is 4.
    val top = Math.min(paint.fontMetrics.ascent.toDouble(), gc.top.toDouble())
    // extent is the larger of the font's line span and the bounds height; with extent 12 and scale
    // 5, depth is 6 - 4 = 2.
    val extent = Math.max(-(paint.fontMetrics.top - paint.fontMetrics.bottom).toDouble(), gc.height().toDouble())
    val left = gc.left.toDouble()
    val textWidth = gc.width().toDouble()
    height = -top * scale / 10.toDouble()
    depth = extent * scale / 10.toDouble() - height
    // Width includes the left bearing of the bounds.
    width = (left + textWidth) * scale / 10.toDouble()
  }

  internal companion object {
    var defaultFont: FontFace? = null

    val DEFAULT_FONT = FontFace("Serif", 0, 10)

    fun setDefaultFont(name: String) {
      defaultFont = FontFace(name, 0, 10)
    }
  }
}
