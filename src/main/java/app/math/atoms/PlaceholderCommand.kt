/*
 * A parse item that accepts every parser and keeps the last atom pushed into it. Its other hooks
 * do nothing or return false or null. getAtom gives back that atom, unwrapped when it is a
 * RowAtom.
 */
package app.math.atoms

internal class PlaceholderCommand : ParseItem {
  override fun isNone(): Boolean {
    return false
  }

  var atom: Atom? = null

  override fun isBlank(): Boolean {
    return false
  }

  override fun parse(tp: Parser): RowAtom? {
    return null
  }

  override fun begin(tp: Parser) {}

  override fun push(tp: Parser?, value: Atom?) {
    // Each push replaces the earlier value.
    atom = value
  }

  override fun check(tp: Parser): Boolean {
    return false
  }

  override fun end(tp: Parser) {}

  internal fun getAtom(): Atom? {
    // A RowAtom is unwrapped; any other atom is returned as is.
    return if (atom is RowAtom) (atom as RowAtom).unwrap() else atom
  }

  override val next: Atom?
    get() = null

  override fun isEmpty(): Boolean {
    return false
  }

  override fun isTrailing(): Boolean {
    return false
  }

  override fun accepts(tp: Parser?): Boolean {
    return true
  }
}
