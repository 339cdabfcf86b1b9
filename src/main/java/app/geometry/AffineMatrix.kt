/*
 * Mutable holder for the six coefficients of a 2D affine transform.
 */
package app.geometry

class AffineMatrix(
    var scaleX: Double, var shearX: Double, var shearY: Double, var scaleY: Double,
    var translateX: Double, var translateY: Double
)
