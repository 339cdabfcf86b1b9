/*
 * Builds a fixed table of font rows by character-class columns, where each entry pairs a glyph
 * font with a starting character. fontNames maps font command names to row numbers. The index
 * functions give callers fixed numbers for rows and columns. The table is filled once, when the
 * companion first loads.
 */
package app.math.atoms

import java.util.HashMap

internal class FontTableEntry private constructor(val font: Glyph?, val ch: Char) {

  companion object FontTableBuilder {

    val NORMAL_INDEX: Int = 0
    /**
     * SYMBOL_INDEX equals NORMAL_INDEX (0) but is used as a column, the one whose entries start at
     * '0'.
     */
    val SYMBOL_INDEX: Int = 0
    /**
     * 7 rows by 4 columns; slots never passed to put stay null.
     */
    val table = Array(7) { arrayOfNulls<FontTableEntry>(4) }
    val fontNames: HashMap<String, Int>
    init {
      // Row 0 fills all four columns, row 1 columns 0–2, and rows 2–6 only column 1.
      put(NORMAL_INDEX, SYMBOL_INDEX, FormulaAtom.fonts().mathNormalDigits, '0')
      put(NORMAL_INDEX, 1, FormulaAtom.fonts().mathNormal, 'A')
      put(NORMAL_INDEX, 2, FormulaAtom.fonts().mathNormal, 'a')
      put(NORMAL_INDEX, 3, FormulaAtom.fonts().mathNormal, '\u0000')
      put(1, SYMBOL_INDEX, FormulaAtom.fonts().mathFrak, '0')
      put(1, 1, FormulaAtom.fonts().mathFrak, 'A')
      put(1, 2, FormulaAtom.fonts().mathFrak, 'a')
      put(2, 1, FormulaAtom.fonts().mathCal, 'A')
      put(3, 1, FormulaAtom.fonts().mathBb, 'A')
      put(4, 1, FormulaAtom.fonts().mathScr, 'A')
      put(5, 1, FormulaAtom.fonts().mathDs, 'A')
      put(6, 1, FormulaAtom.fonts().mathNormal, '0')
      // font commands and their table rows
      fontNames = HashMap<String, Int>()
      // Row numbers agree with the index functions below, e.g. "mathbb" maps to 3, which bbIndex
      // returns.
      fontNames.put("mathnormal", NORMAL_INDEX)
      fontNames.put("mathfrak", 1)
      fontNames.put("mathcal", 2)
      fontNames.put("mathbb", 3)
      fontNames.put("mathscr", 4)
      fontNames.put("mathds", 5)
      fontNames.put("oldstylenums", 6)
    }

    fun normalIndex(): Int {
      return NORMAL_INDEX
    }

    fun normalRow(): Array<FontTableEntry?> {
      return table[normalIndex()]
    }

    fun row(styleType: Int): Array<FontTableEntry?> {
      return table[styleType]
    }

    /**
     * Row 0 is fully filled, so the !! cannot fail for 0..3; larger values overflow the array.
     */
    fun normalEntry(ch: Int): FontTableEntry {
      return table[NORMAL_INDEX][ch]!!
    }

    fun put(fType: Int, cType: Int, font: Glyph?, ch: Char) {
      table[fType][cType] = FontTableEntry(font, ch)
    }

    /**
     * This and lastColumnIndex are column numbers, while calIndex through bbIndex are row numbers.
     */
    fun upperCaseIndex(): Int {
      return 1
    }

    fun lastColumnIndex(): Int {
      return 3
    }

    fun calIndex(): Int {
      return 2
    }

    fun dsIndex(): Int {
      return 5
    }

    fun frakIndex(): Int {
      return 1
    }

    fun scrIndex(): Int {
      return 4
    }

    /**
     * -1 lies outside the table; CharAtom treats it as "no row chosen yet".
     */
    fun unsetIndex(): Int {
      return -1
    }

    fun oldStyleIndex(): Int {
      return 6
    }

    fun bbIndex(): Int {
      return 3
    }
  }
}
