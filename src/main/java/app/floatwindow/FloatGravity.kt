/*
 * Values for FloatConfig.floatGravity, which defaults to START_TOP.
 */
package app.floatwindow

enum class FloatGravity {
    START_TOP,
    START_BOTTOM,

    END_TOP,
    END_BOTTOM,

    CENTER,

    CENTER_HORIZONTAL_TOP,
    CENTER_HORIZONTAL_BOTTOM,

    CENTER_VERTICAL_START,
    CENTER_VERTICAL_END
}
