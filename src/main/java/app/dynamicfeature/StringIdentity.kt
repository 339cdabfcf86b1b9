/*
 * Holds a file-private function value that returns its String argument unchanged.
 */
package app.dynamicfeature

private val StringIdentity: (String) -> String = { it }
