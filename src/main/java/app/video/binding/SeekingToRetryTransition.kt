/*
 * Handles a BufferingEvent received in SeekingState by asking registry.transitionTo for a move to
 * RetryState, with a SideEffect recording the Seeking and Retry pair.
 */
package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder

internal class SeekingToRetryTransition(private val registry: StateBuilder) :
    Function2<LoadState.SeekingState, LoadEvent.BufferingEvent, StateBuilder.Transition?> {
    override fun invoke(
        state: LoadState.SeekingState,
        event: LoadEvent.BufferingEvent
    ): StateBuilder.Transition {
        return registry.transitionTo(state, LoadState.RetryState.instance, SideEffect(LoadState.SeekingState.instance, LoadState.RetryState.instance))
    }
}
