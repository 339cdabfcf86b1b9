/*
 * Stacks a label, turned a quarter turn, and an optional script against a base box. They go above
 * the base when vertical, otherwise below it. Because the label is rotated, its width is its
 * extent along the stacking axis. init sizes the box to match, and draw places each part at those
 * offsets.
 */
package app.math.atoms

import app.graphics.CanvasGraphics
import app.graphics.Graphics

internal class LabeledBox(base: Box, label: Box, script: Box?, val gap: Double, val vertical: Boolean) : Box() {

    val base: Box = base
    val label: Box = label
    val script: Box? = script

    override fun getType(): Glyph? {
        return base.getType()
    }

    override fun draw(g2: Graphics, x: Double, y: Double) {
        drawBox(g2,x,y)
        base.draw(g2, x, y)
        var dx = 0.0
        var dy = y - base.height - label.width
        // Folding height into depth keeps their sum, so repeated draws give the same offset, but
        // drawing changes the label's own metrics.
        label.depth+=label.height
        label.height = 0.0

        // the label is drawn rotated by a quarter turn, above the base when vertical, else below
       if (vertical) {
          // After rotation the label is shifted right by three quarters of its thickness.
          val xx = x + (.75 * (label.height + label.depth) + dx)
          val g22 = g2 as CanvasGraphics
          g22.save()
          g22.translate(xx, dy)
          g22.rotate(Math.PI / 2)
          label.draw(g2, 0.0, 0.0)
          g22.restore()
          // The script sits above the label, separated by gap.
          dy -= gap
          if (script != null) script.draw(g2, x + dx, dy - script.depth)
        }
        dy = y + base.depth
        if (!vertical) {
          val xx = x + .75 * (label.height + label.depth)
          val g22 = g2 as CanvasGraphics
          g22.save()
          g22.translate(xx, dy)
          g22.rotate(Math.PI / 2)
          label.draw(g2, 0.0, 0.0)
          g22.restore()
          // Below the base, skip the rotated label and gap; the script's baseline then goes down
          // by its height.
          dy += label.width
          dy += gap
          if (script != null) script.draw(g2, x, dy + script.height)
        }
    }

    init {
        this.width = base.width
        // For example, vertical with base height 5, label width 3, and script height 2, depth 1,
        // gap 0.5, the height is 5 + 3 + 3.5 = 11.5.
        this.height = base.height + (if (vertical) label.width else 0.toDouble()) + if (vertical && script != null) script.depth + script.height + gap else 0.toDouble()
        this.depth = base.depth + (if (vertical) 0.toDouble() else label.width) + if (!vertical && script != null) script.depth + script.height + gap else 0.toDouble()
    }
}
