/*
 * Handles an ErrorEvent received in PreparingState by asking registry.transitionTo for a move to
 * StoppedState.
 */
package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder

internal class PreparingToStoppedTransition(private val registry: StateBuilder) :
        Function2<LoadState.PreparingState, LoadEvent.ErrorEvent, StateBuilder.Transition?> {
    override fun invoke(
            state: LoadState.PreparingState,
            event: LoadEvent.ErrorEvent
    ): StateBuilder.Transition {
        // The SideEffect's old side is the PreparingState singleton, not the incoming state
        // argument.
        return registry.transitionTo(state, LoadState.StoppedState.instance, SideEffect(
            LoadState.PreparingState.instance, LoadState.StoppedState.instance))
    }
}
