/*
 * Maps a TimeoutEvent received in BufferingState to CompletedState by asking the builder for that
 * transition, with a SideEffect that names Buffering as old and Completed as new.
 */
package app.video.binding

import app.utility.statemachine.StateMachine

class BufferingToCompletedTransition(
    val builder: StateMachine.Builder.StateBuilder
) : Function2<LoadState.BufferingState, LoadEvent.TimeoutEvent, Any> {
    override fun invoke(stateBufferingState: LoadState.BufferingState, stateTimeoutEvent: LoadEvent.TimeoutEvent): Any {
        return builder.transitionTo(stateBufferingState,
            LoadState.CompletedState.instance, SideEffect(LoadState.BufferingState.instance, LoadState.CompletedState.instance))
    }
}
