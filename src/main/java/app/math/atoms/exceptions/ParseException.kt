package app.math.atoms.exceptions

import app.math.atoms.Parser

/** A formula that cannot be parsed; the message tells where. */
class ParseException(parser: Parser?, message: String) :
    Exception(if (parser == null) message else "$message (at ${parser.pos} in \"${parser.latex}\")")
