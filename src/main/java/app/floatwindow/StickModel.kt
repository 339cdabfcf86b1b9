/*
 * Values for FloatConfig.stickModel, which defaults to HORIZONTAL_AUTO.
 */
package app.floatwindow

enum class StickModel {
    NONE,
    LEFT,
    RIGHT,
    TOP,
    BOTTOM,
    HORIZONTAL_AUTO,
    VERTICAL_AUTO,
    AUTO
}
