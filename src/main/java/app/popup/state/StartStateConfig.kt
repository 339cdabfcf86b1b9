package app.popup.state

import app.popup.state.ExampleStateMachine.State
import app.popup.state.ExampleStateMachine.StateEvent
import app.popup.state.ExampleStateMachine.StateEvent.BeginEvent
import app.popup.state.ExampleStateMachine.StateEvent.ResetEvent

/**
 * Transitions out of StartState: BeginEvent goes straight to FinishedState, and ResetEvent goes to
 * WaitingState.
 */
object StartStateConfig: (TransitionBuilder<State, StateEvent>) -> Unit {
    override fun invoke(builder: TransitionBuilder<State, StateEvent>) {
        builder.addTransition(BeginEvent, FinishedStateFactory)
        builder.addTransition(ResetEvent, WaitingStateFactory)
    }
}
