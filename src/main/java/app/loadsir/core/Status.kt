/*
 * Marker type that LoadSir.register returns; it declares no members.
 */
package app.loadsir.core

interface Status
