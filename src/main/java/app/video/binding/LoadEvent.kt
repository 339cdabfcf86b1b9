/*
 * Defines the eight events fed to VideoLoadStateMachine.dispatch, with each subclass keeping one
 * shared instance, and VideoLoadHandler only ever dispatches those instances.
 */
package app.video.binding

sealed class LoadEvent {
    class PlayEvent : LoadEvent() {
        companion object {
            val instance = PlayEvent()
        }
    }

    class PauseEvent : LoadEvent() {
        companion object {
            val instance = PauseEvent()
        }
    }

    class StopEvent : LoadEvent() {
        companion object {
            val instance = StopEvent()
        }
    }

    class ErrorEvent : LoadEvent() {
        companion object {
            val instance = ErrorEvent()
        }
    }

    /**
     * BufferingEvent is what VideoLoadHandler dispatches when the player seeks.
     */
    class BufferingEvent : LoadEvent() {
        companion object {
            val instance = BufferingEvent()
        }
    }

    /**
     * TimeoutEvent is posted by VideoLoadHandler's timers when Preparing, Buffering or Failed
     * outlasts its delay.
     */
    class TimeoutEvent : LoadEvent() {
        companion object {
            val instance = TimeoutEvent()
        }
    }

    class PrepareEvent : LoadEvent() {
        companion object {
            val instance = PrepareEvent()
        }
    }

    class ResetEvent : LoadEvent() {
        companion object {
            val instance = ResetEvent()
        }
    }
}
