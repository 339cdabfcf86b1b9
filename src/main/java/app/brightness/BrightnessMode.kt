/*
 * UNKNOWN is the state before any settings change has been observed.
 */
package app.brightness

enum class BrightnessMode {
    Auto,
    Manual,
    UNKNOWN
}
