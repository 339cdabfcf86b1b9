/*
 * Draws a bordered box with a shadow. Construction grows depth and width by padding to make room
 * for it. Draw renders the inner box and strokes the frame, inset by half the thickness. It then
 * fills padding-wide bars along the bottom and right edges and restores the caller's stroke.
 */
package app.math.atoms

import app.geometry.Rectangle
import app.graphics.CanvasGraphics
import app.graphics.Graphics
import app.graphics.StrokeStyle
import app.graphics.StrokeConstants

internal class FrameBox(fbox: BorderBox, val padding: Double) : BorderBox(fbox.box, fbox.thickness, fbox.space) {
  val frameRect: Rectangle = Rectangle(0.0, 0.0, 0.0, 0.0)

  init {
    // Depth and width gain padding only; height is unchanged, so the shadow sits below and to the
    // right.
    this.depth = this.depth + padding
    width = this.width + padding
  }

  override fun getType(): Glyph {
      return box.getType()!!
    }

    override fun draw(g2: Graphics, x: Double, y: Double) {
      startDraw(g2, x, y)
      val lw = thickness / 2.0
      box.draw(g2, x + space + thickness, y)
      val g22 = g2 as CanvasGraphics
      // The caller's stroke is saved here and restored before endDraw.
      val s = g22.strokeStyle
      // frame outline, then the bottom and right shadow bars
      g22.setStrokeStyle(StrokeStyle(thickness, StrokeConstants.CAP_BUTT, StrokeConstants.JOIN_MITER))
      // Frame width is width minus padding minus thickness, i.e. the original width less
      // thickness; the half-thickness offset keeps the stroke inside.
      frameRect.setBounds(x + lw, y - height + lw, width - padding - thickness, height + depth - padding - thickness)
      g22.drawRect(frameRect)
      g22.setStrokeStyle(StrokeStyle(0.0, StrokeConstants.CAP_BUTT, StrokeConstants.JOIN_MITER))
      // Bottom bar, then right bar, each filled with a zero-width stroke.
      frameRect.setBounds(x + padding, y + depth - padding - lw, width - padding, padding + lw)
      g22.fillRect(frameRect)
      frameRect.setBounds(x + width - padding - lw, y - height + padding, padding + lw, depth + height - 2 * padding)
      g22.fillRect(frameRect)
      
      g22.setStrokeStyle(s)
      endDraw(g2)
    }
}
