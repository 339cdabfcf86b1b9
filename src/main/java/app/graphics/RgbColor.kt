/*
 * Holds a packed ARGB color; the three-component constructor makes it fully opaque.
 */
package app.graphics

class RgbColor {
    var argb: Int

    constructor(argb: Int) {
        this.argb = argb
    }

    constructor(red: Int, green: Int, blue: Int) {
        argb = android.graphics.Color.rgb(red, green, blue)
    }
}
