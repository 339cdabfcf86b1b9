/*
 * Turns a preparing state plus a reset event into a transition to closed, built by the state
 * builder it was created with.
 */
package app.video.binding

import app.utility.statemachine.StateMachine.Builder.StateBuilder
import app.utility.statemachine.StateMachine.Builder.StateBuilder.Transition
import app.video.binding.LoadEvent.ResetEvent
import app.video.binding.LoadState.ClosedState
import app.video.binding.LoadState.PreparingState

/** Moves a preparing player to the closed state on a reset event. */
class PreparingToClosedTransition(val registry: StateBuilder) :
    Function2<PreparingState, ResetEvent, Transition> {

    override operator fun invoke(receiver: PreparingState, event: LoadEvent.ResetEvent): Transition {
        // The side effect pairs the fixed preparing and closed instances, and the event is unused.
        return registry.transitionTo(receiver, ClosedState.instance, SideEffect(PreparingState.instance, ClosedState.instance))
    }
}
