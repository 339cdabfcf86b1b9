/*
 * Marker type for an op's callbacks; it declares no members.
 */
package app.dynamic.installer.execute

interface OpListener {
}
