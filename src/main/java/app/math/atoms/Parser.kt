/*
 * Turns a LaTeX math string into a tree of atoms by reading the text left to right while keeping a
 * stack of open ParseItems (the whole formula, braced groups, \left groups, environment grids,
 * single-token argument holders). Each new atom goes to the innermost open item. parse opens the
 * root RowItem, parseUntil loops over tokens, parseToken dispatches on the first character, and
 * command handles a backslash name; items are opened and closed strictly in stack order. \begin
 * opens a BeginAtom whose CellGrid collects cells through & and \\. \end calls an
 * EnvironmentEndCommand with pos reset to the backslash and pendingEnd holding where advance
 * resumes. The ^, _ and ' handlers take back the last pushed atom to use as their base.
 */
package app.math.atoms

import app.graphics.RgbColor
import app.math.atoms.exceptions.ParseException

/**
 * A place the parser adds atoms to: a group, an environment's grid, a single argument.
 */
interface ParseItem {
    fun isNone(): Boolean
    fun isBlank(): Boolean
    /** The finished content, for items that build a row. */
    fun parse(tp: Parser): RowAtom?
    fun begin(tp: Parser)
    /**
     * tp may be null: CellGrid pushes into its cell RowItem with no parser.
     */
    fun push(tp: Parser?, value: Atom?)
    fun check(tp: Parser): Boolean
    fun end(tp: Parser)
    /** The atom a following script attaches to, if this item keeps atoms in order. */
    val next: Atom?
    fun isEmpty(): Boolean
    fun isTrailing(): Boolean
    fun accepts(tp: Parser?): Boolean
    /** Takes back the last atom pushed (for ^ and _), or null. */
    fun takeLast(): Atom? = null
}

/** A group: the atoms between braces, or the whole formula. */
open class RowItem : ParseItem {
    /**
     * Atoms of the group in source order; takeLast removes from the end, so a script binds to the
     * atom just before it.
     */
    val atoms = ArrayList<Atom>()

    override fun isNone() = false
    override fun isBlank() = atoms.isEmpty()
    /**
     * The list is copied, so later pushes to this item do not change the returned row.
     */
    override fun parse(tp: Parser): RowAtom = RowAtom(ArrayList(atoms))
    override fun begin(tp: Parser) {}
    /**
     * Null values are dropped, so a command that yields nothing leaves the group unchanged.
     */
    override fun push(tp: Parser?, value: Atom?) {
        if (value != null) atoms.add(value)
    }

    override fun check(tp: Parser) = true
    override fun end(tp: Parser) {}
    override val next: Atom? get() = atoms.lastOrNull()
    override fun isEmpty() = atoms.isEmpty()
    override fun isTrailing() = false
    override fun accepts(tp: Parser?) = true
    /**
     * For "x^2" the atom for x is removed here and comes back as the base of the ScriptsAtom. An
     * empty group gives null, so a leading "^2" has a null base.
     */
    override fun takeLast(): Atom? = if (atoms.isEmpty()) null else atoms.removeAt(atoms.size - 1)

    /**
     * Used for braced groups and \left contents; unlike parse, the copied row is passed through
     * unwrap.
     */
    fun toAtom(): Atom = RowAtom(ArrayList(atoms)).unwrap()
}

/** The group after \left, closed by \right. */
class LeftItem(val open: SymbolAtom?) : RowItem()

/** Rows of cells of an environment, each cell a row of atoms. */
class CellGrid {
    /**
     * Finished rows, each a list of cells; rows may differ in length.
     */
    val rows = ArrayList<ArrayList<RowAtom>>()
    /**
     * The cell being filled; pushed atoms go here until & or \\.
     */
    private var cell = RowItem()
    private var row = ArrayList<RowAtom>()
    var finished = false
        private set

    /**
     * Rows of 2, 3 and 1 cells give 3. Only finished rows count, so this is 0 before the first \\
     * or finish even if the current cell holds atoms.
     */
    val cellCount: Int get() = rows.maxOfOrNull { it.size } ?: 0

    fun push(atom: Atom) = cell.push(null, atom)

    fun takeLast(): Atom? = cell.takeLast()

    fun last(): Atom? = cell.next

    fun nextCell() {
        // The atoms are copied so the fresh RowItem starts empty; an empty cell is still added, so
        // "a&&b" gives three cells with an empty middle one.
        row.add(RowAtom(ArrayList(cell.atoms)))
        cell = RowItem()
    }

    fun nextRow() {
        // The current cell is closed first, so "a&b\\" gives a row of two cells.
        nextCell()
        rows.add(row)
        row = ArrayList()
    }

    /** Closes the last row; a last row left empty by a trailing \\ is dropped. */
    fun finish() {
        // A second call adds nothing.
        if (finished) return
        // After "a\\b", finish adds the row [b]; after "a\\" both cell and row are empty, so no
        // empty last row is created.
        if (cell.atoms.isNotEmpty() || row.isNotEmpty()) nextRow()
        finished = true
    }
}

/** A parse item that takes cells (& and \\). */
abstract class Grid : ParseItem {
    var grid: CellGrid? = CellGrid()

    override fun isNone() = false
    override fun isBlank() = grid!!.cellCount == 0
    /**
     * A grid yields no row; its content is read from grid.
     */
    override fun parse(tp: Parser): RowAtom? = null
    override fun begin(tp: Parser) {}
    override fun push(tp: Parser?, value: Atom?) {
        if (value != null) grid!!.push(value)
    }

    override fun check(tp: Parser) = true
    override fun end(tp: Parser) {}
    override val next: Atom? get() = grid!!.last()
    override fun isEmpty() = grid!!.cellCount == 0
    override fun isTrailing() = false
    override fun accepts(tp: Parser?) = true
    /**
     * Forwards to the current cell, so a script right after & finds no base from the previous
     * cell.
     */
    override fun takeLast(): Atom? = grid!!.takeLast()
}

/**
 * \begin{name}: collects the environment's cells until its \end command. [rowSpec] is the column
 * spec of array-like environments; [rows] the number argument of alignat.
 */
class BeginAtom(val name: String, val rowSpec: String?, val rows: Int) : Grid()

/**
 * Parses a formula written in LaTeX math notation into atoms.
 */
class Parser(val latex: String) {
    /**
     * Index of the next unread character of latex.
     */
    var pos = 0
        private set
    /**
     * Set by \end to the position after its argument; advance moves pos there once the end command
     * has run from the backslash.
     */
    private var pendingEnd = 0
    private val items = ArrayList<ParseItem>()

    fun peek(): ParseItem? = items.lastOrNull()

    /** Moves past the command being run (set before a command's parse is called). */
    fun advance() {
        pos = pendingEnd
    }

    /** Adds an atom to the innermost open item; a finished environment is closed first. */
    fun push(atom: Atom?) {
        // Pushing with an empty stack, for example after parse has closed the root, is an error.
        val top = peek() ?: throw ParseException(this, "Nothing open to add to")
        // A finished environment stays on the stack until the next atom arrives; it is popped here
        // and the atom is retried on the item below, recursively if that item is a finished
        // environment too.
        if (top is BeginAtom && top.grid!!.finished) {
            items.removeAt(items.size - 1)
            push(atom)
            return
        }
        top.push(this, atom)
    }

    private fun open(item: ParseItem) {
        items.add(item)
        // begin runs after the item is on the stack, so peek() inside begin returns the item
        // itself.
        item.begin(this)
    }

    private fun close(item: ParseItem) {
        // Identity check: closing anything but the top item means something opened later is still
        // open.
        if (peek() !== item) throw ParseException(this, "Unbalanced group")
        items.removeAt(items.size - 1)
        item.end(this)
    }

    fun parse(): Atom {
        val row = RowItem()
        open(row)
        parseUntil(null)
        // Once the text ends only the root should remain; an open environment is reported with its
        // name, then an open \left group.
        if (peek() is BeginAtom) throw ParseException(this, "Missing \\end{" + (peek() as BeginAtom).name + "}")
        if (peek() is LeftItem) throw ParseException(this, "Missing \\right")
        close(row)
        return row.parse(this)
    }

    /** Parses tokens until [stop] (or the end of the text when null). */
    private fun parseUntil(stop: Char?) {
        while (true) {
            skipSpaces()
            if (pos >= latex.length) {
                // RIGHT is the stop used inside \left groups, so running out of text there reports
                // a missing \right instead of a character.
                if (stop != null) throw ParseException(this, if (stop == RIGHT) "Missing \\right" else "Missing '$stop'")
                return
            }
            if (stop != null && latex[pos] == stop) {
                // The stop character, such as the closing '}', is consumed here.
                pos++
                return
            }
            // At the top level a '}' has no group to close.
            if (stop == null && latex[pos] == '}') throw ParseException(this, "Unmatched '}'")
            // Inside a \left group the loop returns once \right has closed the LeftItem, handing
            // control back to the \left command.
            parseToken()
            // \right closes the group that \left opened.
            if (stop == RIGHT && peek() !is LeftItem) return
        }
    }

    private fun skipSpaces() {
        while (pos < latex.length && latex[pos].isWhitespace()) pos++
    }

    /** Parses one argument: a braced group or a single token. */
    fun readArgument(): Atom {
        skipSpaces()
        if (pos >= latex.length) throw ParseException(this, "Missing argument")
        if (latex[pos] == '{') {
            // The '{' is consumed here and its matching '}' by parseUntil inside readGroup.
            pos++
            return readGroup()
        }
        // A single-token argument is parsed into its own holder on the stack, so the token's atom
        // lands there rather than in the enclosing group; if the holder gives null, an EmptyAtom
        // is returned.
        val holder = PlaceholderCommand()
        open(holder)
        parseToken()
        close(holder)
        return holder.getAtom() ?: EmptyAtom()
    }

    private fun readGroup(): Atom {
        val row = RowItem()
        open(row)
        parseUntil('}')
        // The brace must close the group it opened; if another item is still on top, the group is
        // rejected.
        if (peek() !== row) throw ParseException(this, "Environment not closed in group")
        close(row)
        return row.toAtom()
    }

    /** The raw text of a braced argument, such as an environment or colour name. */
    fun readRawArgument(): String {
        skipSpaces()
        if (pos >= latex.length) throw ParseException(this, "Missing argument")
        // Without braces only one character is taken: "\color r" reads "r".
        if (latex[pos] != '{') return latex[pos++].toString()
        // The first '}' ends the argument with no nesting, and the text is trimmed.
        val end = latex.indexOf('}', pos)
        if (end < 0) throw ParseException(this, "Missing '}'")
        val s = latex.substring(pos + 1, end).trim()
        pos = end + 1
        return s
    }

    /**
     * Optional [..] argument, as in \sqrt[3]{x}; the text up to the first ']' is parsed by a
     * separate Parser, so brackets cannot nest, and pos then jumps past the ']'.
     */
    private fun readOptional(): Atom? {
        skipSpaces()
        if (pos >= latex.length || latex[pos] != '[') return null
        val end = latex.indexOf(']', pos)
        if (end < 0) throw ParseException(this, "Missing ']'")
        val inner = Parser(latex.substring(pos + 1, end)).parse()
        pos = end + 1
        return inner
    }

    private fun readCommandName(): String {
        val start = pos
        // Names are runs of ASCII letters ("\alpha" gives "alpha"); any other character forms a
        // one-character name ("\," gives ","); a backslash at the very end gives "".
        if (pos < latex.length && latex[pos].isLetter() && latex[pos].code < 128) {
            while (pos < latex.length && latex[pos].isLetter() && latex[pos].code < 128) pos++
        } else if (pos < latex.length) {
            pos++
        }
        return latex.substring(start, pos)
    }

    private fun parseToken() {
        val c = latex[pos]
        when {
            c == '{' -> {
                pos++
                push(readGroup())
            }
            c == '^' || c == '_' -> scripts()
            // & is accepted only when the innermost item is a grid, and ends its current cell.
            c == '&' -> {
                pos++
                (peek() as? Grid ?: throw ParseException(this, "'&' outside an environment")).grid!!.nextCell()
            }
            c == '~' -> {
                pos++
                push(SpaceAtom(0.33))
            }
            c == '\'' -> {
                // "f'" pushes ScriptsAtom(f, null, prime), taking f back from the current item.
                pos++
                push(ScriptsAtom(peek()?.takeLast(), null, SymbolTable.symbol("prime")))
            }
            c == '\\' -> {
                pos++
                command(readCommandName())
            }
            else -> {
                pos++
                push(charAtom(c))
            }
        }
    }

    /**
     * Lookup order: the symbol table first, then letters and digits below U+0370, then lower-case
     * Greek α to ω as CharAtoms; everything else becomes text in style 0.
     */
    private fun charAtom(c: Char): Atom {
        SymbolTable.forChar(c)?.let { return it }
        if (c.isLetterOrDigit() && c.code < 0x370) return CharAtom(c, false)
        if (c in 'α'..'ω') return CharAtom(c, false)
        // Other characters (Chinese text, signs) are drawn with the text font.
        return TextAtom(c.toString(), 0)
    }

    private fun scripts() {
        var sub: Atom? = null
        var sup: Atom? = null
        // The base is taken back before any script is read, so "x_1^2" builds one atom with both
        // scripts.
        val base = peek()?.takeLast()
        while (true) {
            skipSpaces()
            if (pos >= latex.length) break
            val c = latex[pos]
            // Each of sup and sub is filled at most once; in "x^2^3" the second ^ ends this loop
            // and the next call uses the ScriptsAtom just pushed as its base.
            if (c == '^' && sup == null) {
                pos++
                sup = readArgument()
            } else if (c == '_' && sub == null) {
                pos++
                sub = readArgument()
            } else if (c == '\'' && sup == null) {
                pos++
                sup = SymbolTable.symbol("prime")
            } else {
                break
            }
        }
        // A ScriptsAtom base carrying neither script is unwrapped, so the new scripts attach to
        // its own base instead of nesting.
        if (base is ScriptsAtom && base.sup == null && sup != null && base.sub == null) {
            push(ScriptsAtom(base.base, sub, sup))
            return
        }
        push(ScriptsAtom(base, sub, sup))
    }

    private fun command(name: String) {
        // Index of the backslash: pos sits just past the name, so for "\end" it is pos minus 4.
        val commandStart = pos - name.length - 1
        when (name) {
            "" -> throw ParseException(this, "Lone backslash")
            "\\", "newline", "cr" -> {
                (peek() as? Grid)?.grid?.nextRow()
            }
            "frac", "dfrac", "tfrac", "cfrac" -> {
                val num = readArgument()
                val den = readArgument()
                // dfrac and cfrac force display style, tfrac text style; plain \frac passes -1.
                val style = when (name) { "dfrac", "cfrac" -> StyleConstants.DISPLAY; "tfrac" -> StyleConstants.DEFAULT_STYLE; else -> -1 }
                push(FractionAtom(num, den, true, style))
            }
            "binom", "dbinom", "tbinom" -> {
                // Kotlin evaluates the arguments left to right, so the first one is the top; the
                // rule-less fraction is wrapped in parentheses.
                val frac = FractionAtom(readArgument(), readArgument(), false)
                push(CasesAtom(frac, SymbolTable.symbol("lparen"), null, SymbolTable.symbol("rparen")))
            }
            "sqrt" -> {
                // The index is read before the radicand, matching "\sqrt[3]{x}".
                val index = readOptional()
                push(SqrtAtom(readArgument(), index))
            }
            "left" -> {
                // "\left( x \right)": the delimiter "(" is read, a LeftItem is opened, and
                // parseUntil(RIGHT) returns only after \right has closed it.
                val open = SymbolTable.delimiter(readDelimiterName())
                val item = LeftItem(open)
                open(item)
                parseUntil(RIGHT)
            }
            "right" -> {
                // \right must find its LeftItem on top; the group's atoms then become a CasesAtom
                // between the two delimiters, pushed to the item below.
                val item = peek() as? LeftItem ?: throw ParseException(this, "\\right without \\left")
                val close = SymbolTable.delimiter(readDelimiterName())
                close(item)
                push(CasesAtom(item.toAtom(), item.open, null, close))
            }
            "big", "Big", "bigg", "Bigg", "bigl", "Bigl", "biggl", "Biggl", "bigr", "Bigr", "biggr", "Biggr", "bigm", "Bigm" -> {
                // Prefixes are tested longest first, since "Bigg" also starts with "Big": "Biggl"
                // gives 4, "biggr" 3, "Bigm" 2, "bigl" 1. An unknown delimiter pushes nothing.
                val size = if (name.startsWith("Bigg")) 4 else if (name.startsWith("bigg")) 3 else if (name.startsWith("Big")) 2 else 1
                SymbolTable.delimiter(readDelimiterName())?.let { push(BigDelimiterAtom(it, size)) }
            }
            "begin" -> {
                val raw = readRawArgument()
                // The stored name drops "*" and maps multline to multiline, so "align*" opens
                // "align".
                val env = END_COMMANDS[raw]?.envName ?: throw ParseException(this, "Unknown environment: $raw")
                val spec = when (env) {
                    "array", "subarray" -> readRawArgument()
                    "cases" -> "ll"
                    else -> null
                }
                // alignat and alignedat read a count, 1 when it is not a number; other
                // environments use 0.
                val rows = if (env == "alignat" || env == "alignedat") readRawArgument().toIntOrNull() ?: 1 else 0
                open(BeginAtom(env, spec, rows))
            }
            "end" -> {
                val env = readRawArgument()
                // The end command then runs with pos at the backslash and pendingEnd just past
                // "{name}".
                pendingEnd = pos
                pos = commandStart
                val end = END_COMMANDS[env] ?: throw ParseException(this, "Unknown environment: $env")
                end.parse(this)
            }
            "text", "textrm", "mbox", "textup", "hbox" -> push(TextAtom(readRawText(), 0))
            "textbf" -> push(TextAtom(readRawText(), 1))
            "textit", "emph" -> push(TextAtom(readRawText(), 2))
            "mathrm", "rm", "operatorname", "mathop" -> {
                val atom = TextAtom(readRawText(), 0)
                // operatorname and mathop are typed as operators; the others keep the TextAtom's
                // own type.
                if (name == "operatorname" || name == "mathop") atom.type = Atom.TYPE_OP
                push(atom)
            }
            "mathbf", "bf", "boldsymbol", "bm", "pmb" -> push(FontAtom(readArgument(), FontTableEntry.unsetIndex(), true))
            "mathit", "mathnormal" -> push(FontAtom(readArgument(), FontTableEntry.normalIndex(), false))
            "mathbb", "mathcal", "mathfrak", "mathscr", "mathds", "oldstylenums" ->
                push(FontAtom(readArgument(), FontTableEntry.fontNames[name]!!, false))
            "overline", "bar" -> push(MarkAtom(readArgument(), null, true, true, false))
            "underline" -> push(MarkAtom(readArgument(), null, false, true, false))
            "vec", "overrightarrow" -> push(MarkAtom(readArgument(), null, true, false, true))
            "hat", "widehat" -> push(MarkAtom(readArgument(), '^', true, false, false))
            "tilde", "widetilde" -> push(MarkAtom(readArgument(), '~', true, false, false))
            "dot" -> push(MarkAtom(readArgument(), '˙', true, false, false))
            "ddot" -> push(MarkAtom(readArgument(), '¨', true, false, false))
            "overset", "stackrel" -> {
                // In "\overset{a}{=}" the first argument is the part above and the second the
                // base, wrapped in a LimitsAtom typed as a relation.
                val over = readArgument()
                push(ScriptsAtom(LimitsAtom(readArgument(), true).also { it.type = Atom.TYPE_REL }, null, over))
            }
            "boxed", "fbox", "framebox" -> push(FramedAtom(readArgument(), false))
            "shadowbox" -> push(FramedAtom(readArgument(), true))
            "color", "textcolor" -> {
                // The colour name is read raw and the content as one argument, so "\color{red} x
                // y" colours only x.
                val color = ColorAtom(parseColor(readRawArgument()))
                color.child = readArgument()
                push(color)
            }
            "displaystyle", "textstyle", "scriptstyle", "scriptscriptstyle" -> {
                val style = when (name) {
                    "displaystyle" -> StyleConstants.DISPLAY; "textstyle" -> StyleConstants.DEFAULT_STYLE
                    "scriptstyle" -> StyleConstants.SCRIPT; else -> StyleConstants.SCRIPT_SCRIPT
                }
                // A marker: the row lays out what follows it in this style.
                push(StyleAtom(style, null))
            }
            ",", "thinspace" -> push(SpaceAtom(3.0 / 18))
            ":", ">", "medspace" -> push(SpaceAtom(4.0 / 18))
            ";", "thickspace" -> push(SpaceAtom(5.0 / 18))
            "!" -> push(SpaceAtom(-3.0 / 18))
            " " -> push(SpaceAtom(0.33))
            "quad" -> push(SpaceAtom(1.0))
            "qquad" -> push(SpaceAtom(2.0))
            "limits", "nolimits", "nonumber", "notag" -> {}
            "not" -> {
                // Only = (or equals) and in are replaced by ne and notin; any other argument is
                // pushed as read.
                val next = readArgument()
                val negated = if (next is SymbolAtom) when (next.name) {
                    "=", "equals" -> SymbolTable.symbol("ne"); "in" -> SymbolTable.symbol("notin"); else -> null
                } else null
                push(negated ?: next)
            }
            else -> push(namedAtom(name))
        }
    }

    private fun namedAtom(name: String): Atom {
        // Lookup order: letters, upright letters, operator names (true means the name gets a
        // LimitsAtom), then the symbol table; unknown names throw.
        SymbolTable.letters[name]?.let { return CharAtom(it, false) }
        SymbolTable.uprightLetters[name]?.let { return SymbolAtom(name, it, Atom.TYPE_ORD) }
        SymbolTable.operatorNames[name]?.let { limits ->
            val op = TextAtom(name, 0)
            op.type = Atom.TYPE_OP
            return if (limits) LimitsAtom(op, true) else op
        }
        val symbol = SymbolTable.symbol(name) ?: throw ParseException(this, "Unknown command: \\$name")
        // Sums and products take limits in display style; integrals keep side scripts.
        return if (symbol.big && !name.endsWith("int")) LimitsAtom(symbol, false) else symbol
    }

    private fun readDelimiterName(): String {
        skipSpaces()
        if (pos >= latex.length) throw ParseException(this, "Missing delimiter")
        // A backslash delimiter keeps its backslash: "\langle" gives "\langle", while "(" gives
        // "(".
        if (latex[pos] == '\\') {
            pos++
            return "\\" + readCommandName()
        }
        return latex[pos++].toString()
    }

    private fun readRawText(): String {
        skipSpaces()
        if (pos < latex.length && latex[pos] == '{') {
            // The opening brace itself raises depth to 1, so "\text{a {b} c}" returns "a {b} c";
            // backslashes are then removed, so "\%" becomes "%".
            var depth = 0
            val start = pos + 1
            while (pos < latex.length) {
                val c = latex[pos]
                if (c == '{') depth++
                if (c == '}') {
                    depth--
                    if (depth == 0) {
                        pos++
                        return latex.substring(start, pos - 1).replace("\\", "")
                    }
                }
                pos++
            }
            throw ParseException(this, "Missing '}'")
        }
        // Unbraced text is one argument; only a CharAtom gives text ("\text x" gives "x"),
        // anything else gives "".
        return readArgument().let { (it as? CharAtom)?.ch?.toString() ?: "" }
    }

    fun parseColor(spec: String): RgbColor {
        val s = spec.trim()
        // Names match case-insensitively; otherwise six hex digits with an optional '#' are read
        // and the top byte is set to 0xFF, so "FF8800" gives 0xFFFF8800.
        NAMED_COLORS[s.lowercase()]?.let { return RgbColor(it) }
        val hex = s.removePrefix("#")
        if (hex.length == 6 && hex.all { it.isDigit() || it.lowercaseChar() in 'a'..'f' }) {
            return RgbColor(0xFF000000.toInt() or hex.toInt(16))
        }
        throw ParseException(this, "Unknown colour: $spec")
    }

    companion object {
        private const val RIGHT = '\u0000'

        private val NAMED_COLORS = mapOf(
            "black" to 0xFF000000.toInt(), "white" to 0xFFFFFFFF.toInt(), "red" to 0xFFFF0000.toInt(),
            "green" to 0xFF00A000.toInt(), "blue" to 0xFF0000FF.toInt(), "yellow" to 0xFFFFD700.toInt(),
            "orange" to 0xFFFF8000.toInt(), "gray" to 0xFF808080.toInt(), "grey" to 0xFF808080.toInt(),
            "purple" to 0xFF800080.toInt(), "cyan" to 0xFF00FFFF.toInt(), "magenta" to 0xFFFF00FF.toInt(),
            "brown" to 0xFF8B4513.toInt()
        )

        /** The \end command of each known environment. */
        private val END_COMMANDS: Map<String, EnvironmentEndCommand> = HashMap<String, EnvironmentEndCommand>().apply {
            for (env in listOf("align", "align*", "alignat", "alignedat", "flalign", "aligned", "matrix", "smallmatrix",
                    "gather", "gather*", "gathered", "multline", "multiline", "cases", "subarray", "array", "eqnarray")) {
                // Each plain environment maps to an end command under its normalised name.
                put(env, EnvironmentEndCommand(env.removeSuffix("*").replace("multline", "multiline")))
            }
            // Delimited matrices carry the symbol names of their delimiters; vmatrix and Vmatrix
            // pass a single name.
            put("pmatrix", EnvironmentEndCommand("pmatrix", "lparen", "rparen"))
            put("bmatrix", EnvironmentEndCommand("bmatrix", "lbrack", "rbrack"))
            put("Bmatrix", EnvironmentEndCommand("Bmatrix", "lbrace", "rbrace"))
            put("vmatrix", EnvironmentEndCommand("vmatrix", "vert"))
            put("Vmatrix", EnvironmentEndCommand("Vmatrix", "Vert"))
        }
    }
}
