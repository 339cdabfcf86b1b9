/*
 * Empty marker interface; implementing it adds no members or behavior.
 */
package app.video.control.layer

interface GestureMarker {
}
