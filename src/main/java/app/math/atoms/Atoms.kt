package app.math.atoms

import app.graphics.RgbColor

/**
 * A parsed piece of a formula. [type] is its TeX class, which sets the spaces around it in a row.
 */
abstract class Atom {
    var type: Int = TYPE_ORD

    abstract fun layout(env: RenderEnv): Box

    open fun copy(): Atom = this

    companion object {
        const val TYPE_ORD = 0
        const val TYPE_OP = 1
        const val TYPE_BIN = 2
        const val TYPE_REL = 3
        const val TYPE_OPEN = 4
        const val TYPE_CLOSE = 5
        const val TYPE_PUNCT = 6
        const val TYPE_INNER = 7
    }
}

/** Receives errors raised while a formula is parsed or rendered. */
interface ErrorListener {
    fun onError(throwable: Throwable)
}

/** An atom drawn from one character of a font. */
abstract class CharSymbol : Atom() {
    /** Set for bold characters: their italic correction is applied when no character follows. */
    var hasSpace = false
    /** Set by the row when the next atom is not a character. */
    var hasSpaceAfter = false

    abstract fun getCharFont(flags: RenderFlags?): CharFont

    abstract fun toMetrics(env: RenderEnv): CharInfo
}

/** Nothing: an empty group or environment. */
class EmptyAtom : Atom() {
    override fun layout(env: RenderEnv): Box = SpaceBox(0.0, 0.0, 0.0, 0.0)
}

/** Base of atoms that draw their child in another colour. */
abstract class ColorBase : Atom() {
    var child: Atom? = null
    var background: RgbColor? = null

    protected fun copyInto(other: ColorBase) {
        other.child = child
        other.background = background
        other.type = type
    }

    override fun layout(env: RenderEnv): Box {
        val box = (child ?: EmptyAtom()).layout(env)
        if (this is ColorAtom) box.color = color
        return box
    }

    companion object {
        @JvmStatic
        fun emptyAtom(): Atom = EmptyAtom()
    }
}

/** Atoms in a row, with TeX's spaces between their classes. */
class RowAtom(val children: MutableList<Atom> = ArrayList()) : Atom() {

    fun unwrap(): Atom = if (children.size == 1) children[0] else this

    override fun layout(env: RenderEnv): Box {
        val box = HorizontalBox()
        layoutParts(env).forEach { box.add(it) }
        return box
    }

    /**
     * The row laid out in pieces that end after each relation or binary operator of this level,
     * so that a long formula can break between them.
     */
    fun layoutParts(env: RenderEnv): List<Box> {
        val parts = ArrayList<Box>()
        var current = HorizontalBox()
        var prevType = -1
        var env = env
        for ((i, atom) in children.withIndex()) {
            if (atom is StyleAtom && atom.child == null) {
                env = env.withSize(atom.style)
                continue
            }
            val next = children.getOrNull(i + 1)
            if (atom is CharSymbol) atom.hasSpaceAfter = next !is CharSymbol
            var type = atom.type
            // A binary operator at the start or after an operator, relation or opening is a sign.
            if (type == Atom.TYPE_BIN && (prevType < 0 || prevType in BIN_BREAKERS ||
                        next == null || next.type == Atom.TYPE_REL || next.type == Atom.TYPE_CLOSE)) {
                type = Atom.TYPE_ORD
            }
            if (prevType >= 0) {
                val space = space(prevType, type, env)
                if (space > 0) current.add(SpaceBox(space, 0.0, 0.0, 0.0))
            }
            current.add(atom.layout(env))
            if ((type == Atom.TYPE_REL || type == Atom.TYPE_BIN) && next != null && next.type != Atom.TYPE_REL) {
                parts.add(current)
                current = HorizontalBox()
            }
            prevType = type
        }
        if (current.children.isNotEmpty() || parts.isEmpty()) parts.add(current)
        return parts
    }

    companion object {
        private val BIN_BREAKERS = setOf(Atom.TYPE_BIN, Atom.TYPE_OP, Atom.TYPE_REL, Atom.TYPE_OPEN, Atom.TYPE_PUNCT)
        private const val THIN = 3.0 / 18
        private const val MED = 4.0 / 18
        private const val THICK = 5.0 / 18

        /** TeX's table of spaces between atom classes; scripts keep only the thin ones. */
        fun space(left: Int, right: Int, env: RenderEnv): Double {
            val s = when (left) {
                Atom.TYPE_ORD -> when (right) { Atom.TYPE_OP, Atom.TYPE_INNER -> THIN; Atom.TYPE_BIN -> MED; Atom.TYPE_REL -> THICK; else -> 0.0 }
                Atom.TYPE_OP -> when (right) { Atom.TYPE_ORD, Atom.TYPE_OP, Atom.TYPE_INNER -> THIN; Atom.TYPE_REL -> THICK; else -> 0.0 }
                Atom.TYPE_BIN -> when (right) { Atom.TYPE_ORD, Atom.TYPE_OP, Atom.TYPE_OPEN, Atom.TYPE_INNER -> MED; else -> 0.0 }
                Atom.TYPE_REL -> when (right) { Atom.TYPE_ORD, Atom.TYPE_OP, Atom.TYPE_OPEN, Atom.TYPE_INNER -> THICK; else -> 0.0 }
                Atom.TYPE_CLOSE -> when (right) { Atom.TYPE_OP, Atom.TYPE_INNER -> THIN; Atom.TYPE_BIN -> MED; Atom.TYPE_REL -> THICK; else -> 0.0 }
                Atom.TYPE_PUNCT -> when (right) { Atom.TYPE_BIN -> 0.0; else -> THIN }
                Atom.TYPE_INNER -> when (right) { Atom.TYPE_BIN -> MED; Atom.TYPE_REL -> THICK; Atom.TYPE_CLOSE -> 0.0; else -> THIN }
                else -> 0.0
            }
            return if (env.size >= StyleConstants.SCRIPT && s > THIN) 0.0 else s * env.scale
        }
    }
}

/** An upright symbol (operator, relation, delimiter, punctuation) drawn in the roman font. */
class SymbolAtom(val name: String, val ch: Char, symbolType: Int, val big: Boolean = false) : CharSymbol() {
    init {
        type = symbolType
    }

    override fun copy(): Atom = SymbolAtom(name, ch, type, big)

    override fun getCharFont(flags: RenderFlags?): CharFont = CharFont(ch, FormulaAtom.fonts().roman)

    override fun toMetrics(env: RenderEnv): CharInfo = CharInfo(ch, FormulaAtom.fonts().roman, env.scale)

    override fun layout(env: RenderEnv): Box {
        val box = SimpleBox(toMetrics(env))
        if (!big) return box
        val factor = if (env.size == StyleConstants.DISPLAY) 1.8 else 1.35
        val scaled = ScaledBox(box, factor, factor)
        // Centre the enlarged sign on the math axis.
        val axis = AXIS * env.scale
        scaled.shift = (scaled.height - scaled.depth) / 2 - axis
        val row = HorizontalBox()
        row.add(scaled)
        return row
    }

    companion object {
        const val AXIS = 0.25

        /** The symbol of a name in [SymbolTable]; unknown names are a parse error. */
        @JvmStatic
        fun get(name: String?): SymbolAtom {
            return SymbolTable.symbol(name ?: "") ?: throw IllegalArgumentException("Unknown symbol: $name")
        }
    }
}

/** A fraction, or a binomial without the rule. */
class FractionAtom(val num: Atom, val den: Atom, val rule: Boolean = true, val style: Int = -1) : Atom() {
    override fun layout(env: RenderEnv): Box {
        val outer = if (style >= 0) env.withSize(style) else env
        val inner = outer.fraction()
        return FractionBox(num.layout(inner), den.layout(inner), if (rule) 0.05 * outer.scale else 0.0, SymbolAtom.AXIS * outer.scale)
    }
}

/** A base with a subscript and/or superscript; limits of operators go under and over it. */
class ScriptsAtom(val base: Atom?, val sub: Atom?, val sup: Atom?) : Atom() {
    init {
        type = base?.type ?: Atom.TYPE_ORD
    }

    override fun layout(env: RenderEnv): Box {
        val baseBox = (base ?: EmptyAtom()).layout(env)
        val scriptEnv = env.script()
        val subBox = sub?.layout(scriptEnv)
        val supBox = sup?.layout(scriptEnv)
        if (base is LimitsAtom && (base.always || env.size == StyleConstants.DISPLAY)) {
            return LimitsBox(baseBox, subBox, supBox)
        }
        val row = HorizontalBox()
        row.add(baseBox)
        val scripts = VerticalBox()
        val gap = 0.1 * env.scale
        var supShift = maxOf(baseBox.height - 0.25 * env.scale, 0.36 * env.scale)
        var subShift = maxOf(baseBox.depth + 0.05 * env.scale, 0.18 * env.scale)
        if (supBox != null && subBox != null) {
            val clash = (supShift - supBox.depth) - (subBox.height - subShift)
            if (clash < gap) {
                supShift += (gap - clash) / 2
                subShift += (gap - clash) / 2
            }
            scripts.add(supBox)
            scripts.add(SpaceBox(0.0, supShift - supBox.depth + subShift - subBox.height, 0.0, 0.0))
            scripts.add(subBox)
            scripts.shift = subShift
        } else if (supBox != null) {
            scripts.add(supBox)
            scripts.shift = -supShift
        } else if (subBox != null) {
            scripts.add(subBox)
            scripts.shift = subShift
        }
        row.add(SpaceBox(0.03 * env.scale, 0.0, 0.0, 0.0))
        row.add(scripts)
        return row
    }
}

/** Limits placed under and over an operator such as \sum or \lim. */
class LimitsBox(val base: Box, val under: Box?, val over: Box?) : Box() {
    private val gap = 0.12

    init {
        width = maxOf(base.width, under?.width ?: 0.0, over?.width ?: 0.0)
        height = base.height - base.shift + (over?.let { it.height + it.depth + gap } ?: 0.0)
        depth = base.depth + base.shift + (under?.let { it.height + it.depth + gap } ?: 0.0)
    }

    override fun draw(g2: app.graphics.Graphics, x: Double, y: Double) {
        startDraw(g2, x, y)
        base.draw(g2, x + (width - base.width) / 2, y + base.shift)
        over?.draw(g2, x + (width - over.width) / 2, y - (base.height - base.shift) - gap - over.depth)
        under?.draw(g2, x + (width - under.width) / 2, y + base.depth + base.shift + gap + under.height)
        endDraw(g2)
    }
}

/** An operator whose scripts are limits (in display style, or always for \lim-like names). */
class LimitsAtom(val op: Atom, val always: Boolean) : Atom() {
    init {
        type = Atom.TYPE_OP
    }

    override fun layout(env: RenderEnv): Box = op.layout(env)
}

/** A square root, with an optional index. */
class SqrtAtom(val content: Atom, val index: Atom?) : Atom() {
    override fun layout(env: RenderEnv): Box =
        SqrtBox(content.layout(env), index?.layout(env.script().script()))
}

/** Accents, bars and arrows over or under a base. */
class MarkAtom(val base: Atom, val mark: Char?, val over: Boolean, val bar: Boolean, val arrow: Boolean) : Atom() {
    override fun layout(env: RenderEnv): Box {
        val baseBox = base.layout(env)
        if (bar && over) return RuleBox(baseBox, 0.1 * env.scale, 0.05 * env.scale)
        val markBox = mark?.let { SimpleBox(CharInfo(it, FormulaAtom.fonts().roman, env.scale)) }
        return MarkBox(baseBox, markBox, over, bar, arrow)
    }
}

/** A fixed space of [em] em. */
class SpaceAtom(val em: Double) : Atom() {
    override fun layout(env: RenderEnv): Box = SpaceBox(em * env.scale, 0.0, 0.0, 0.0)
}

/**
 * A group in another style; with no child, a marker (\displaystyle, \scriptstyle...) after which
 * the rest of its row takes that style.
 */
class StyleAtom(val style: Int, val child: Atom?) : Atom() {
    override fun layout(env: RenderEnv): Box = child?.layout(env.withSize(style)) ?: SpaceBox(0.0, 0.0, 0.0, 0.0)
}

/** A group in another font row of the glyph table, or in bold. */
class FontAtom(val child: Atom, val fontIndex: Int, val bold: Boolean) : Atom() {
    init {
        type = child.type
    }

    override fun layout(env: RenderEnv): Box {
        var e = if (fontIndex != FontTableEntry.unsetIndex()) env.withFont(fontIndex) else env
        if (bold) e = e.withBold(true)
        return child.layout(e)
    }
}

/** A framed group (\boxed, \fbox), or one with a shadow (\shadowbox). */
class FramedAtom(val child: Atom, val shadow: Boolean) : Atom() {
    override fun layout(env: RenderEnv): Box {
        val border = BorderBox(child.layout(env), 0.05 * env.scale, 0.15 * env.scale)
        return if (shadow) FrameBox(border, 0.1 * env.scale) else border
    }
}

/**
 * Content between delimiters stretched to its height (\left ... \right, environments such as
 * cases and pmatrix). A null delimiter is left out.
 */
class CasesAtom(val inner: Atom, val open: SymbolAtom?, val middle: Atom?, val close: SymbolAtom?) : Atom() {
    init {
        type = Atom.TYPE_INNER
    }

    override fun layout(env: RenderEnv): Box {
        val content = inner.layout(env)
        val axis = SymbolAtom.AXIS * env.scale
        val half = maxOf(content.height - axis, content.depth + axis, 0.5 * env.scale) + 0.05 * env.scale
        val row = HorizontalBox()
        open?.let { row.add(delimiter(it, half, axis, env)) }
        row.add(content)
        middle?.let { row.add(it.layout(env)) }
        close?.let { row.add(delimiter(it, half, axis, env)) }
        return row
    }

    companion object {
        /** The delimiter scaled to cover [half] em on each side of the axis. */
        fun delimiter(symbol: SymbolAtom, half: Double, axis: Double, env: RenderEnv): Box {
            val box = SimpleBox(symbol.toMetrics(env))
            val natural = box.height + box.depth
            if (natural <= 0) return box
            val sy = maxOf(2 * half / natural, 1.0)
            val sx = minOf(1.0 + (sy - 1.0) * 0.15, 1.6)
            val scaled = ScaledBox(box, sx, sy)
            scaled.shift = scaled.height - axis - half
            return scaled
        }
    }
}

/** A delimiter of a fixed larger size (\big, \Big, \bigg, \Bigg). */
class BigDelimiterAtom(val symbol: SymbolAtom, val size: Int) : Atom() {
    init {
        type = symbol.type
    }

    override fun layout(env: RenderEnv): Box =
        CasesAtom.delimiter(symbol, (0.6 + 0.3 * size) * env.scale, SymbolAtom.AXIS * env.scale, env)
}
