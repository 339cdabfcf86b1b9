/*
 * Defines the eleven states of the load machine, each subclass with one shared instance.
 * VideoLoadHandler tests states with == against these instances, and because no subclass overrides
 * equals, that is a reference check, so only the shared instance matches.
 */
package app.video.binding

sealed class LoadState {
    class FailedState : LoadState() {
        companion object {
            val instance = FailedState()
        }
    }
    class CompletedState : LoadState() {
        companion object {
            val instance = CompletedState()
        }
    }

    class PlayingState : LoadState() {
        companion object {
            val instance = PlayingState()
        }
    }

    /**
     * IdleState is the machine's initial state.
     */
    class IdleState : LoadState() {
        companion object {
            val instance = IdleState()
        }
    }

    class StoppedState : LoadState() {
        companion object {
            val instance = StoppedState()
        }
    }

    class PausedState : LoadState() {
        companion object {
            val instance = PausedState()
        }
    }

    class BufferingState : LoadState() {
        companion object {
            val instance = BufferingState()
        }
    }

    class PreparingState : LoadState() {
        companion object {
            val instance = PreparingState()
        }
    }

    class RetryState : LoadState() {
        companion object {
            val instance = RetryState()
        }
    }

    /**
     * Entering SeekingState makes VideoLoadHandler report and clear the stored error, just as
     * StoppedState does.
     */
    class SeekingState : LoadState() {
        companion object {
            val instance = SeekingState()
        }
    }

    class ClosedState : LoadState() {
        companion object {
            val instance = ClosedState()
        }
    }
}
