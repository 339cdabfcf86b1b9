/*
 * Turns a retry state plus an error event into a transition to seeking, built by the state builder
 * it was created with.
 */
package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder
import app.utility.statemachine.StateMachine.Builder.StateBuilder.Transition
import app.video.binding.LoadEvent.ErrorEvent
import app.video.binding.LoadState.RetryState
import app.video.binding.LoadState.SeekingState

/** Moves a retrying player to the seeking state on an error event. */
class RetryToSeekingTransition(val registry: StateBuilder) :
    Function2<RetryState, ErrorEvent, Transition> {

    override operator fun invoke(receiver: RetryState, event: LoadEvent.ErrorEvent): Transition {
        // The side effect pairs the fixed retry and seeking instances, and the event is unused.
        return registry.transitionTo(receiver, SeekingState.instance, SideEffect(RetryState.instance, SeekingState.instance))
    }
}
