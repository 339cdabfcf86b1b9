/*
 * Immutable wrapper around one string; equality stays by identity.
 */
package app.model.label

class Label(val text: String)
