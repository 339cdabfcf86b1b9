/*
 * Handles a PrepareEvent received in PreparingState by asking registry.transitionTo for a move to
 * IdleState, attaching a SideEffect that records the Preparing and Idle pair.
 */
package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder

internal class PreparingToIdleTransition(private val registry: StateBuilder) :
        Function2<LoadState.PreparingState, LoadEvent.PrepareEvent, StateBuilder.Transition?> {
    override fun invoke(
            state: LoadState.PreparingState,
            event: LoadEvent.PrepareEvent
    ): StateBuilder.Transition {
        return registry.transitionTo(state, LoadState.IdleState.instance, SideEffect(
            LoadState.PreparingState.instance, LoadState.IdleState.instance))
    }
}
