/*
 * Lays text out as a TextBox scaled from the environment size. A fontType of -1 means style comes
 * from the render flags. With a font and no fontType, flag style and textMode are used. With a
 * fontType, that value is the style and text mode is forced on. Without a font, a size-10 Serif or
 * SansSerif face is picked from the flags.
 */
package app.math.atoms

import app.font.FontFace

class TextAtom : Atom {
  val text: String
  val fontType: Int
  val font: FontFace?
  override fun toString(): String {
    return "JavaFontRenderingAtom: " + text + ", font=" + font
  }

  internal constructor(text: String) {
    this.text = text
    // -1 marks "no explicit style".
    this.fontType = -1
    this.font = null
  }

  internal constructor(text: String, fontType: Int) {
    this.text = text
    this.fontType = fontType
    this.font = null
  }

  internal constructor(text: String, font: FontFace) {
    this.text = text
    this.fontType = -1
    this.font = font
  }

  override fun layout(env: RenderEnv): Box {
    val scale = RenderFlags.getScale(env.size)
    if (this.font != null) {
      if (this.fontType == -1) {
        // style bits: 2 for italic, 1 for bold
        var style = 0
        val flags = env.flags!!
        if (flags.italic)
          style = style or 2
        if (flags.bold)
          style = style or 1
        return TextBox(text, style, scale, font, flags.textMode)
      }
      // fontType is passed on directly as the style bits.
      return TextBox(text, fontType, scale, font, true)
    } else {
      var style = 0
      val flags = env.flags!!
      if (flags.italic)
        style = style or 2
      if (flags.bold)
        style = style or 1
      // Size 10 matches the 0.1 factor TextBox applies when drawing.
      val vmFont: FontFace = if (flags.sansSerif) FontFace("SansSerif", 0, 10) else FontFace("Serif", 0, 10)
      return TextBox(text, style, scale, vmFont, flags.textMode)
    }
  }
}
