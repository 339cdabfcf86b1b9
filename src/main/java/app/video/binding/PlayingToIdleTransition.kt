/*
 * Maps a PrepareEvent received in PlayingState to IdleState through builder.transitionTo, with a
 * SideEffect of the shared Playing and Idle instances.
 */
package app.video.binding

import app.utility.statemachine.StateMachine

class PlayingToIdleTransition(
    val builder: StateMachine.Builder.StateBuilder
) : Function2<LoadState.PlayingState, LoadEvent.PrepareEvent, Any> {
    override fun invoke(statePlayingState: LoadState.PlayingState, statePrepareEvent: LoadEvent.PrepareEvent): Any {
        return builder.transitionTo(statePlayingState,
            LoadState.IdleState.instance, SideEffect(LoadState.PlayingState.instance, LoadState.IdleState.instance))
    }
}
