/*
 * Maps a PrepareEvent received in BufferingState to IdleState through builder.transitionTo,
 * passing a SideEffect of the shared Buffering and Idle instances as old and new.
 */
package app.video.binding

import app.utility.statemachine.StateMachine

class BufferingToIdleTransition(
    val builder: StateMachine.Builder.StateBuilder
) : Function2<LoadState.BufferingState, LoadEvent.PrepareEvent, Any> {
    override fun invoke(stateBufferingState: LoadState.BufferingState, statePrepareEvent: LoadEvent.PrepareEvent): Any {
        return builder.transitionTo(stateBufferingState,
            LoadState.IdleState.instance, SideEffect(LoadState.BufferingState.instance, LoadState.IdleState.instance))
    }
}
