/*
 * Lists four playback states: default, error, complete and initial load.
 */
package app.video.state.event

enum class PlaybackStatus {
    DEFAULT,
    ERROR,
    COMPLETE,
    INIT_LOAD,
}
