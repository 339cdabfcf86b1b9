/*
 * Holds an RgbColor; copy builds a new ColorAtom and copies base-class state into it.
 */
package app.math.atoms

import app.graphics.RgbColor

class ColorAtom(val color: RgbColor) : ColorBase() {

   override fun copy(): Atom {
    val result = ColorAtom(color)
    this.copyInto(result)
    return result
  }
}
