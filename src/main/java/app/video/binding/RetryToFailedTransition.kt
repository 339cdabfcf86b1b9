/*
 * Turns a retry state plus a stop event into a transition to failed, built by the state builder it
 * was created with.
 */
package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder
import app.utility.statemachine.StateMachine.Builder.StateBuilder.Transition
import app.video.binding.LoadEvent.StopEvent
import app.video.binding.LoadState.FailedState
import app.video.binding.LoadState.RetryState

/** Moves a retrying player to the failed state on a stop event. */
class RetryToFailedTransition(val registry: StateBuilder) :
    Function2<RetryState, StopEvent, Transition> {

    override operator fun invoke(receiver: RetryState, event: LoadEvent.StopEvent): Transition {
        // The side effect pairs the fixed retry and failed instances, and the event is unused.
        return registry.transitionTo(receiver, FailedState.instance, SideEffect(RetryState.instance, FailedState.instance))
    }
}
