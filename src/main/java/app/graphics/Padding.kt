/*
 * Mutable integer insets for the left, top, right and bottom sides.
 */
package app.graphics

class Padding(var left: Int, var top: Int, var right: Int, var bottom: Int)
