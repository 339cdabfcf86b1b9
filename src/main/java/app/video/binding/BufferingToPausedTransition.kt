/*
 * Maps a ResetEvent received in BufferingState to PausedState through builder.transitionTo,
 * passing a SideEffect of the shared Buffering and Paused instances as old and new.
 */
package app.video.binding

import app.utility.statemachine.StateMachine

class BufferingToPausedTransition(
    val builder: StateMachine.Builder.StateBuilder
) : Function2<LoadState.BufferingState, LoadEvent.ResetEvent, Any> {
    override fun invoke(stateBufferingState: LoadState.BufferingState, stateResetEvent: LoadEvent.ResetEvent): Any {
        return builder.transitionTo(stateBufferingState,
            LoadState.PausedState.instance, SideEffect(LoadState.BufferingState.instance, LoadState.PausedState.instance))
    }
}
