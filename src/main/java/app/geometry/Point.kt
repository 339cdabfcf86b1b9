/*
 * Mutable two-dimensional point holding double x and y coordinates.
 */
package app.geometry

class Point(var x: Double, var y: Double)
