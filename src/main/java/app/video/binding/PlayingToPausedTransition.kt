/*
 * Maps a ResetEvent received in PlayingState to PausedState through builder.transitionTo, with a
 * SideEffect of the shared Playing and Paused instances.
 */
package app.video.binding

import app.utility.statemachine.StateMachine

class PlayingToPausedTransition(
    val builder: StateMachine.Builder.StateBuilder
) : Function2<LoadState.PlayingState, LoadEvent.ResetEvent, Any> {
    override fun invoke(statePlayingState: LoadState.PlayingState, stateResetEvent: LoadEvent.ResetEvent): Any {
        return builder.transitionTo(statePlayingState,
            LoadState.PausedState.instance, SideEffect(LoadState.PlayingState.instance, LoadState.PausedState.instance))
    }
}
