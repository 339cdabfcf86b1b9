/*
 * Handles a TimeoutEvent received in PreparingState by asking registry.transitionTo for a move to
 * PlayingState, attaching a SideEffect that records the Preparing and Playing pair.
 */
package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder

internal class PreparingToPlayingTransition(private val registry: StateBuilder) :
    Function2<LoadState.PreparingState, LoadEvent.TimeoutEvent, StateBuilder.Transition?> {
    override fun invoke(
        state: LoadState.PreparingState,
        event: LoadEvent.TimeoutEvent
    ): StateBuilder.Transition {
        return registry.transitionTo(state, LoadState.PlayingState.instance, SideEffect(
                LoadState.PreparingState.instance, LoadState.PlayingState.instance))
    }
}
