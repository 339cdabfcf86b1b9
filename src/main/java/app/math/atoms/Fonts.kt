package app.math.atoms

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import app.graphics.RgbColor

/**
 * A math font: the platform typeface a range of characters is drawn with.
 */
class Glyph(val name: String, val typeface: Typeface)

/**
 * The fonts of the glyph table (FontTableEntry) and of upright symbols.
 */
class GlyphSet {
    val mathNormal = Glyph("mathnormal", Typeface.create(Typeface.SERIF, Typeface.ITALIC))
    val mathNormalDigits = Glyph("mathnormaldigits", Typeface.SERIF)
    val mathFrak = Glyph("mathfrak", Typeface.create(Typeface.SERIF, Typeface.BOLD))
    val mathCal = Glyph("mathcal", Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC))
    val mathBb = Glyph("mathbb", Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD))
    val mathScr = Glyph("mathscr", Typeface.create(Typeface.SERIF, Typeface.ITALIC))
    val mathDs = Glyph("mathds", Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD))
    val roman = Glyph("roman", Typeface.SERIF)
    val bold = Glyph("bold", Typeface.create(Typeface.SERIF, Typeface.BOLD))
}

/** Entry point to the formula fonts. */
object FormulaAtom {
    private val glyphs by lazy { GlyphSet() }
    fun fonts(): GlyphSet = glyphs
}

/** A character in a given font. */
data class CharFont(val ch: Char, val glyph: Glyph)

/** Sizes of one character, in em of the current style. */
class CharMetrics(val width: Double, val height: Double, val depth: Double, val correction: Double)

/**
 * A character with its font and scale, measured with the platform paint at size 10 (the size
 * TextBox also measures at) and scaled to em.
 */
class CharInfo(val ch: Char, val glyph: Glyph, val scale: Double) {
    val metrics: CharMetrics by lazy { measure() }

    fun getCharFont(): CharFont = CharFont(ch, glyph)

    private fun measure(): CharMetrics {
        val paint = measurePaint(glyph.typeface)
        val s = ch.toString()
        val bounds = Rect()
        paint.getTextBounds(s, 0, 1, bounds)
        val fm = paint.fontMetrics
        val advance = paint.measureText(s).toDouble()
        // Ink above the baseline, at least the x-height, so that letters of a row line up.
        val height = maxOf(-bounds.top.toDouble(), -fm.ascent * 0.45)
        val depth = maxOf(bounds.bottom.toDouble(), 0.0)
        val correction = if (glyph.typeface.isItalic) maxOf(bounds.right - advance, 0.0) else 0.0
        return CharMetrics(advance * scale / 10, height * scale / 10, depth * scale / 10, correction * scale / 10)
    }

    companion object {
        private val paints = HashMap<Typeface, Paint>()

        @Synchronized
        fun measurePaint(typeface: Typeface): Paint = paints.getOrPut(typeface) {
            Paint(Paint.ANTI_ALIAS_FLAG).also {
                it.typeface = typeface
                it.textSize = 10f
            }
        }
    }
}

/** Math styles: display, text, script and script-script. */
object StyleConstants {
    const val DISPLAY = 0
    const val DEFAULT_STYLE = 1
    const val SCRIPT = 2
    const val SCRIPT_SCRIPT = 3
}

/**
 * Render settings of one formula (italic, bold, sans-serif text, text mode) plus the process-wide
 * flag bits that LatexHtmlRenderer sets from the render mode (2: bold, 4: italic).
 */
class RenderFlags(bits: Int = current()) {
    var bold: Boolean = bits and FLAG_BOLD != 0
    var italic: Boolean = bits and FLAG_ITALIC != 0
    var sansSerif: Boolean = false
    var textMode: Boolean = false

    /**
     * The character [ch] in row [fontIndex] of the glyph table: digits, capitals, small letters
     * and other characters each have their column. Cells the row lacks fall back to the normal row.
     */
    fun getChar(ch: Char, fontIndex: Int, size: Int): CharInfo {
        val column = when (ch) {
            in '0'..'9' -> 0
            in 'A'..'Z' -> 1
            in 'a'..'z' -> 2
            else -> 3
        }
        val row = if (fontIndex < 0) FontTableEntry.normalRow() else FontTableEntry.row(fontIndex)
        val entry = row[column] ?: FontTableEntry.normalRow()[column] ?: FontTableEntry.normalEntry(FontTableEntry.lastColumnIndex())
        val glyph = if (bold && fontIndex <= 0) FormulaAtom.fonts().bold else entry.font ?: FormulaAtom.fonts().mathNormal
        return CharInfo(ch, glyph, getScale(size))
    }

    companion object {
        const val FLAG_BOLD = 2
        const val FLAG_ITALIC = 4
        private var globalFlags = 1

        /** Size factor of a style: 1 in display and text, 0.7 in scripts, 0.5 in scripts of scripts. */
        @JvmStatic
        fun getScale(size: Int): Double = when (size) {
            StyleConstants.SCRIPT -> 0.7
            StyleConstants.SCRIPT_SCRIPT -> 0.5
            else -> 1.0
        }

        @Synchronized
        fun reset() {
            globalFlags = 1
        }

        @Synchronized
        fun current(): Int = globalFlags

        @Synchronized
        fun enableFlagTwo() {
            globalFlags = globalFlags or FLAG_BOLD
        }

        @Synchronized
        fun enableFlagFour() {
            globalFlags = globalFlags or FLAG_ITALIC
        }
    }
}

/** Where an atom is laid out: style size, font row, bold and the formula's flags. */
class RenderEnv(
    val flags: RenderFlags?,
    val size: Int = StyleConstants.DEFAULT_STYLE,
    val fontIndex: Int = FontTableEntry.unsetIndex(),
    val bold: Boolean = flags?.bold ?: false
) {
    fun withSize(size: Int) = RenderEnv(flags, size, fontIndex, bold)
    fun withFont(fontIndex: Int) = RenderEnv(flags, size, fontIndex, bold)
    fun withBold(bold: Boolean) = RenderEnv(flags, size, fontIndex, bold)

    /** Style of a superscript or subscript. */
    fun script() = withSize(if (size >= StyleConstants.SCRIPT) StyleConstants.SCRIPT_SCRIPT else StyleConstants.SCRIPT)

    /** Style of a numerator or denominator. */
    fun fraction() = withSize(if (size == StyleConstants.DISPLAY) StyleConstants.DEFAULT_STYLE else script().size)

    val scale: Double get() = RenderFlags.getScale(size)
}

/** Colours of rendered formulas. */
class Theme {
    fun defaultColor(): RgbColor = RgbColor(android.graphics.Color.BLACK)

    companion object {
        @JvmStatic
        var instance: Theme? = Theme()
    }
}
