/*
 * Stacks vertically a depth-high space, a RuleLine sized from depth and the atom's width, a
 * lineSize gap, and then the atom.
 */
package app.math.atoms

internal class RuleBox(atom: Box, lineSize: Double, depth: Double) : VerticalBox() {

  init {
    add(SpaceBox(0.toDouble(), depth, 0.toDouble(), 0.toDouble()))
    add(RuleLine(depth, atom.width, 0.toDouble()))
    add(SpaceBox(0.toDouble(), lineSize, 0.toDouble(), 0.toDouble()))
    add(atom)
  }
}
