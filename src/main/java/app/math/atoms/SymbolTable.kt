/*
 * Builds lookup tables from command names and typed characters to formula symbols and their atom
 * classes, once on first use of the object, and answers lookups against them. The init block fills
 * the private symbols map through add and big, then the Greek letter maps and operatorNames. It
 * derives charTypes from symbols last, so that step must stay after every add and big call.
 * symbol, forChar, delimiter and casesDelimiter only read these tables, and delimiter and
 * casesDelimiter resolve through symbol.
 */
package app.math.atoms

/**
 * Names of symbols and Greek letters in formulas, with their characters and TeX classes.
 */
object SymbolTable {
    /**
     * Keyed by command name, and several names can share one character; a later add with the same
     * name replaces the earlier entry.
     */
    private val symbols = HashMap<String, SymbolAtom>()
    /** Letters drawn in the math italic font (lower-case Greek). */
    val letters = HashMap<String, Char>()
    /** Upright letters (upper-case Greek). */
    val uprightLetters = HashMap<String, Char>()
    /** Operator names drawn upright; the value tells whether their scripts are limits. */
    val operatorNames = HashMap<String, Boolean>()
    /** Characters typed directly in a formula that are symbols, with their class. */
    val charTypes = HashMap<Char, Int>()

    /**
     * Registers one SymbolAtom per alias, all with the same character and class, so add(rel, '≤',
     * "le", "leq", "leqslant") makes three entries.
     */
    private fun add(type: Int, ch: Char, vararg names: String) {
        for (name in names) symbols[name] = SymbolAtom(name, ch, type)
    }

    /**
     * Every big operator is TYPE_OP with the fourth argument true, and that flag keeps its
     * character out of charTypes.
     */
    private fun big(ch: Char, vararg names: String) {
        for (name in names) symbols[name] = SymbolAtom(name, ch, Atom.TYPE_OP, true)
    }

    init {
        val greek = "alpha α beta β gamma γ delta δ epsilon ϵ varepsilon ε zeta ζ eta η theta θ vartheta ϑ iota ι " +
                "kappa κ lambda λ mu μ nu ν xi ξ omicron ο pi π varpi ϖ rho ρ varrho ϱ sigma σ varsigma ς tau τ " +
                "upsilon υ phi ϕ varphi φ chi χ psi ψ omega ω"
        // The string must alternate name and letter with single spaces. chunked(2) pairs "alpha"
        // with "α", and it[1][0] takes the letter's first char, giving letters["alpha"] = 'α'.
        greek.split(" ").chunked(2).forEach { letters[it[0]] = it[1][0] }
        "Gamma Γ Delta Δ Theta Θ Lambda Λ Xi Ξ Pi Π Sigma Σ Upsilon Υ Phi Φ Psi Ψ Omega Ω".split(" ").chunked(2)
            .forEach { uprightLetters[it[0]] = it[1][0] }

        val rel = Atom.TYPE_REL
        add(rel, '=', "equals"); add(rel, '<', "lt"); add(rel, '>', "gt")
        add(rel, '≤', "le", "leq", "leqslant"); add(rel, '≥', "ge", "geq", "geqslant")
        add(rel, '≠', "ne", "neq"); add(rel, '≈', "approx"); add(rel, '≡', "equiv"); add(rel, '∼', "sim")
        add(rel, '≃', "simeq"); add(rel, '≅', "cong"); add(rel, '∝', "propto"); add(rel, '∈', "in")
        add(rel, '∉', "notin"); add(rel, '∋', "ni"); add(rel, '⊂', "subset"); add(rel, '⊆', "subseteq")
        add(rel, '⊃', "supset"); add(rel, '⊇', "supseteq"); add(rel, '⊊', "subsetneq"); add(rel, '⊥', "perp")
        add(rel, '∥', "parallel"); add(rel, '∣', "mid"); add(rel, '→', "to", "rightarrow")
        add(rel, '←', "leftarrow", "gets"); add(rel, '⇒', "Rightarrow", "implies"); add(rel, '⇐', "Leftarrow")
        add(rel, '⇔', "Leftrightarrow", "iff"); add(rel, '↔', "leftrightarrow"); add(rel, '↦', "mapsto")
        add(rel, '≪', "ll"); add(rel, '≫', "gg"); add(rel, '≌', "backsimeq"); add(rel, '∽', "backsim")
        add(rel, '↑', "uparrow"); add(rel, '↓', "downarrow"); add(rel, '⟶', "longrightarrow")
        add(rel, '≜', "triangleq"); add(rel, '≐', "doteq"); add(rel, '≦', "leqq"); add(rel, '≧', "geqq")

        val bin = Atom.TYPE_BIN
        add(bin, '+', "plus"); add(bin, '−', "minus"); add(bin, '±', "pm"); add(bin, '∓', "mp")
        add(bin, '×', "times"); add(bin, '÷', "div"); add(bin, '⋅', "cdot"); add(bin, '∗', "ast")
        add(bin, '⋆', "star"); add(bin, '∘', "circ"); add(bin, '•', "bullet"); add(bin, '∩', "cap")
        add(bin, '∪', "cup"); add(bin, '∧', "wedge", "land"); add(bin, '∨', "vee", "lor"); add(bin, '⊕', "oplus")
        add(bin, '⊗', "otimes"); add(bin, '∖', "setminus")

        val ord = Atom.TYPE_ORD
        add(ord, '∞', "infty"); add(ord, '∠', "angle"); add(ord, '△', "triangle"); add(ord, '°', "degree")
        add(ord, '′', "prime"); add(ord, '∂', "partial"); add(ord, '∇', "nabla"); add(ord, '∀', "forall")
        add(ord, '∃', "exists"); add(ord, '¬', "neg", "lnot"); add(ord, '∅', "emptyset", "varnothing")
        add(ord, '…', "ldots", "dots"); add(ord, '⋯', "cdots"); add(ord, '⋮', "vdots"); add(ord, '⋱', "ddots")
        // These names are the characters themselves, so symbol("%") finds the percent sign. Being
        // ASCII, they are skipped when charTypes is derived, so typing them directly gets nothing
        // from forChar.
        add(ord, '∵', "because"); add(ord, '∴', "therefore"); add(ord, '%', "%"); add(ord, '$', "$")
        add(ord, '#', "#"); add(ord, '&', "&"); add(ord, '_', "_"); add(ord, '\\', "backslash")
        add(ord, 'ℏ', "hbar"); add(ord, 'ℓ', "ell"); add(ord, '⊙', "odot"); add(ord, '□', "square", "Box")
        add(ord, '◇', "Diamond"); add(ord, '▱', "parallelogram"); add(ord, '⊿', "rttriangle")
        // The name "|" gives ‖ while "vert" gives |, so delimiter("\|") drops the backslash and
        // returns ‖, while delimiter("|") returns the single bar.
        add(ord, '|', "vert"); add(ord, '‖', "Vert", "|")

        add(Atom.TYPE_OPEN, '(', "lparen"); add(Atom.TYPE_CLOSE, ')', "rparen")
        add(Atom.TYPE_OPEN, '[', "lbrack", "lbracket"); add(Atom.TYPE_CLOSE, ']', "rbrack", "rbracket")
        add(Atom.TYPE_OPEN, '{', "lbrace", "{"); add(Atom.TYPE_CLOSE, '}', "rbrace", "}")
        add(Atom.TYPE_OPEN, '⟨', "langle"); add(Atom.TYPE_CLOSE, '⟩', "rangle")
        add(Atom.TYPE_OPEN, '⌊', "lfloor"); add(Atom.TYPE_CLOSE, '⌋', "rfloor")
        add(Atom.TYPE_OPEN, '⌈', "lceil"); add(Atom.TYPE_CLOSE, '⌉', "rceil")
        add(Atom.TYPE_PUNCT, ',', "comma"); add(Atom.TYPE_PUNCT, ';', "semicolon")
        add(Atom.TYPE_PUNCT, ':', "colon")

        big('∑', "sum"); big('∏', "prod"); big('∫', "int"); big('∬', "iint"); big('∭', "iiint")
        big('∮', "oint"); big('⋃', "bigcup"); big('⋂', "bigcap"); big('∐', "coprod")

        // Operator names live apart from symbols, so symbol("sin") returns null.
        for (name in listOf("sin", "cos", "tan", "cot", "sec", "csc", "arcsin", "arccos", "arctan", "sinh",
                "cosh", "tanh", "log", "ln", "lg", "exp", "deg", "det", "dim", "ker", "arg", "gcd", "hom")) {
            operatorNames[name] = false
        }
        for (name in listOf("lim", "max", "min", "sup", "inf", "limsup", "liminf", "Pr")) operatorNames[name] = true

        "=<>".forEach { charTypes[it] = rel }
        "+-*".forEach { charTypes[it] = bin }
        "([".forEach { charTypes[it] = Atom.TYPE_OPEN }
        ")]".forEach { charTypes[it] = Atom.TYPE_CLOSE }
        ",;".forEach { charTypes[it] = Atom.TYPE_PUNCT }
        "!?.'/|:".forEach { charTypes[it] = ord }
        // Adds the character of each symbol above code 127 that is not big, such as '≤' as
        // TYPE_REL. ASCII characters keep only the classes listed just above, and a typed '∑' gets
        // none. If two names share a character, putIfAbsent keeps the first one iterated.
        symbols.values.forEach { if (it.ch.code > 127 && !it.big) charTypes.putIfAbsent(it.ch, it.type) }
    }

    /** A fresh copy of the named symbol, or null. */
    fun symbol(name: String): SymbolAtom? = symbols[name]?.copy() as SymbolAtom?

    /** The symbol drawn for a character typed in a formula, or null for letters. */
    fun forChar(ch: Char): SymbolAtom? {
        // Characters without a class, such as letters and digits, return null.
        val type = charTypes[ch] ?: return null
        // The typed character stays the name, but the drawn character is the math sign:
        // forChar('-') gives SymbolAtom("-", '−', TYPE_BIN).
        val drawn = if (ch == '-') '−' else if (ch == '*') '∗' else ch
        return SymbolAtom(ch.toString(), drawn, type)
    }

    /** The delimiter named after \left, \right or \big: a character or a symbol name; "." is none. */
    fun delimiter(name: String): SymbolAtom? {
        // Returns null before the lookup, so "." never reaches the exception.
        if (name == ".") return null
        // Bare brackets, braces, | and < > map to named symbols. Anything else is looked up after
        // dropping one leading backslash, so "\langle" and "langle" both give ⟨, and an unresolved
        // name throws IllegalArgumentException.
        return when (name) {
            "(" -> symbol("lparen"); ")" -> symbol("rparen"); "[" -> symbol("lbrack"); "]" -> symbol("rbrack")
            "{", "\\{" -> symbol("lbrace"); "}", "\\}" -> symbol("rbrace"); "|" -> symbol("vert")
            "<" -> symbol("langle"); ">" -> symbol("rangle")
            else -> symbol(name.removePrefix("\\"))
        } ?: throw IllegalArgumentException("Unknown delimiter: $name")
    }

    /** The left brace of the cases environment. */
    fun casesDelimiter(): SymbolAtom = symbol("lbrace")!!
}
