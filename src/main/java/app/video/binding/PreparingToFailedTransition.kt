/*
 * Handles a StopEvent received in PreparingState by asking registry.transitionTo for a move to
 * FailedState, with a SideEffect recording the Preparing and Failed pair.
 */
package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder

internal class PreparingToFailedTransition(private val registry: StateBuilder) :
        Function2<LoadState.PreparingState, LoadEvent.StopEvent, StateBuilder.Transition?> {
    override fun invoke(
            state: LoadState.PreparingState,
            event: LoadEvent.StopEvent
    ): StateBuilder.Transition {
        return registry.transitionTo(state, LoadState.FailedState.instance, SideEffect(
            LoadState.PreparingState.instance, LoadState.FailedState.instance))
    }
}
