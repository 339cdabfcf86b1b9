/*
 * Wraps one character and turns it into glyph metrics through RenderFlags.getChar, using its own
 * font row or, while that is unset, the normal row. The first layout adopts the environment's font
 * row, and that row is kept for later calls. Layout then wraps the metrics in a box and may apply
 * the glyph's correction.
 */
package app.math.atoms

open class CharAtom : CharSymbol {
  val ch: Char
  var fontIndex: Int = 0
    internal set

  constructor(ch: Char, bold:Boolean) : this(ch, FontTableEntry.unsetIndex(), bold) {
  }

  /**
   * The bold argument is stored in hasSpace, which layout later checks before applying correction.
   */
  internal constructor(ch: Char, fi:Int = FontTableEntry.unsetIndex(), bold:Boolean = false) {
    this.ch = ch
    fontIndex = FontTableEntry.unsetIndex()
    fontIndex = fi
    hasSpace = bold
  }

  override fun toString(): String {
    return "CharAtom: '$ch'"
  }

  override fun getCharFont(flags: RenderFlags?): CharFont {
    return makeAtom(flags, StyleConstants.DEFAULT_STYLE, false).getCharFont()
  }

  fun makeAtom(fl:RenderFlags?, sz:Int, bold:Boolean): CharInfo {
    var ch = this.ch

    // Bold maps lowercase a–z to uppercase before lookup, so 'b' is fetched as 'B'.
    if (bold && ch in 'a'..'z')
      ch = Character.toUpperCase(ch)
    return if (fontIndex == FontTableEntry.unsetIndex()) {
      fl!!.getChar(ch, FontTableEntry.normalIndex(), sz)
    } else {
      fl!!.getChar(ch, fontIndex, sz)
    }
  }

  override fun layout(env:RenderEnv): Box {
    if (fontIndex == FontTableEntry.unsetIndex())
      fontIndex = env.fontIndex
    val bold = env.bold
    var b: CharInfo = makeAtom(env.flags, env.size, bold)
    // The same bold-lowercase case is wrapped in an ItalicBox; other characters get a plain
    // SimpleBox.
    val atom: SimpleBox =  if(bold && ch in 'a'..'z') ItalicBox(b, 0.8)
   else SimpleBox(b)
    // Correction is added only when both hasSpace and hasSpaceAfter are true.
    if (hasSpace && this.hasSpaceAfter)
      atom.applyCorrection(b.metrics.correction)
    return atom
  }

  override fun toMetrics(env:RenderEnv): CharInfo {
    return makeAtom(env.flags, env.size, env.bold)
  }
}
