/*
 * Mutable rectangle kept as left, top, width and height in user units; CanvasGraphics.drawRect
 * turns it into edges before scaling.
 */
package app.geometry

class Rectangle {
    var left: Double
    var top: Double
    var width: Double
    var height: Double

    constructor(left: Double, top: Double, width: Double, height: Double) {
        this.left = left
        this.top = top
        this.width = width
        this.height = height
    }

    fun setBounds(left: Double, top: Double, width: Double, height: Double) {
        this.left = left
        this.top = top
        this.width = width
        this.height = height
    }
}
