/*
 * Mutable segment from (x1, y1) to (x2, y2) in user units; CanvasGraphics.drawLine scales both
 * endpoints.
 */
package app.geometry

class Line {
    var x1: Double
    var y1: Double
    var x2: Double
    var y2: Double

    constructor(x1: Double, y1: Double, x2: Double, y2: Double) {
        this.x1 = x1
        this.y1 = y1
        this.x2 = x2
        this.y2 = y2
    }

    fun setCoordinates(x1: Double, y1: Double, x2: Double, y2: Double) {
        this.x1 = x1
        this.y1 = y1
        this.x2 = x2
        this.y2 = y2
    }
}
