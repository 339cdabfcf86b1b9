package app.video.binding

import app.utility.statemachine.StateMachine

/**
 * Transition for the Buffering state on StopEvent: a stop while buffering ends in Failed,
 * which reports it.
 */
class BufferingToFailedTransition(
    val builder: StateMachine.Builder.StateBuilder
) : Function2<LoadState.BufferingState, LoadEvent.StopEvent, Any> {
    override fun invoke(stateBufferingState: LoadState.BufferingState, stateStopEvent: LoadEvent.StopEvent): Any {
        return builder.transitionTo(stateBufferingState,
            LoadState.FailedState.instance, SideEffect(LoadState.BufferingState.instance, LoadState.FailedState.instance))
    }
}
