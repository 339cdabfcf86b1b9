/*
 * Receives gesture status changes, a float progress value, and end notices.
 */
package app.video.control.layer

import app.video.state.event.PlaybackStatus

interface GestureCallback {
    fun onGestureEvent(status: PlaybackStatus)
    fun onGestureValue(progress: Float)
    fun onGestureEnd()
}
