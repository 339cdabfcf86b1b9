package app.math.atoms.commands

import app.math.atoms.Parser

/**
 * A command of the formula language that acts on the parser (such as \end of an environment).
 * parse returns true when the parser must keep reading arguments for it.
 */
abstract class CommandBase {
    abstract fun parse(parser: Parser): Boolean
}
