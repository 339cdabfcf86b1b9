/*
 * The three drag kinds GestureLayer assigns on a scroll's first move.
 */
package app.video.control.layer

enum class GestureType {
    VOLUME,
    BRIGHTNESS,
    PROGRESS
}
