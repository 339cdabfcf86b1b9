/*
 * Closes a named environment. Parse moves past the command and requires the item on top of the
 * parser stack to be a Grid and a BeginAtom with the same name. It finishes that grid and pushes a
 * replacement atom. The atom is chosen by environment name, or, when an opening delimiter name is
 * given, it is a small matrix between delimiters.
 */
package app.math.atoms

import app.math.atoms.commands.CommandBase
import app.math.atoms.exceptions.ParseException

internal class EnvironmentEndCommand : CommandBase {
  val envName: String
  val opName: String?
  val closeName: String?
  constructor(envName: String, opName: String, closeName: String) {
    this.envName = envName
    this.opName = opName
    this.closeName = closeName
  }
  constructor(envName: String, opName: String) {
    this.envName = envName
    this.opName = opName
    this.closeName = null
  }
  constructor(envName: String) {
    this.envName = envName
    this.opName = null
    this.closeName = null
  }
  /**
   * Always returns false once an atom is pushed; every mismatch throws ParseException instead.
   */
  override fun parse(parser: Parser): Boolean {
    var a: Atom
    parser.advance()
    if (parser.peek() !is Grid)
      throw ParseException(parser, "Close something which is not a " + envName)
    val begin = parser.peek()
      if (begin !is BeginAtom)
        throw ParseException(parser, "Close something which is not a " + envName)
      // A name mismatch gives a message such as "Close a matrix with a cases".
      if (envName != begin.name)
        throw ParseException(parser, "Close a " + begin.name + " with a " + envName)
      // The grid is finished before any cell count below is read.
      begin.grid!!.finish()
      if (opName == null) {
    when (envName) {
        "align" -> a = AlignedAtom(begin.grid!!, false)
        "alignat" -> {
          // alignat needs exactly two cells per row, so 3 rows require 6 cells.
          if (begin.rows * 2 != begin.grid!!.cellCount) {
            throw ParseException(parser, "Bad number of equations in alignat environment !")
          }
          a = AlignAtom(begin.grid!!, false)
        }
        "alignedat" -> {
          if (begin.rows * 2 != begin.grid!!.cellCount) {
            throw ParseException(parser, "Bad number of equations in alignedat environment !")
          }
          a = AlignAtom(begin.grid!!, true)
        }
        "flalign" -> a = FlalignAtom(begin.grid!!)
        "aligned" -> a = AlignedAtom(begin.grid!!, true)
        "matrix" -> a = SmallMatrixAtom(begin.grid, false)
        "smallmatrix" -> a = SmallMatrixAtom(begin.grid, true)
        "gather" -> if (begin.grid!!.cellCount == 0) {
          a = ColorBase.emptyAtom()
        } else {
          a = GatherAtom(begin.grid!!, GatherAtom.gatherType())
        }
        "gathered" -> if (begin.grid!!.cellCount == 0) {
          a = ColorBase.emptyAtom()
        } else {
          a = GatherAtom(begin.grid!!, GatherAtom.gatheredType())
        }
        "multiline" -> if (begin.grid!!.cellCount == 0) {
          a = ColorBase.emptyAtom()
        } else {
          a = GatherAtom(begin.grid!!, GatherAtom.multilineType())
        }
        "cases" -> a = CasesAtom(ArrayBuilder(begin.grid, begin.rowSpec, true), SymbolTable.casesDelimiter(), null, null)
        "subarray" -> if (begin.grid!!.cellCount == 0) {
          a = ColorBase.emptyAtom()
        } else {
          a = SubarrayAtom(begin.grid!!, begin.rowSpec!!)
        }
        else -> a = ArrayBuilder(begin.grid, begin.rowSpec, true)
      }
      parser.push(a)
    } else {
      // When delimiters are given, the environment name plays no part in choosing the atom.
      val open = SymbolAtom.get(opName)
        val close = if (closeName == null) open else SymbolAtom.get(closeName)
        a = CasesAtom(SmallMatrixAtom(begin.grid, false), open, null, close)
        parser.push(a)
    }
      return false
  }
}
