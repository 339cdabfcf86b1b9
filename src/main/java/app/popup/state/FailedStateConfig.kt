package app.popup.state

import app.popup.state.ExampleStateMachine.State
import app.popup.state.ExampleStateMachine.StateEvent
import app.popup.state.ExampleStateMachine.StateEvent.CancelEvent
import app.popup.state.ExampleStateMachine.StateEvent.CheckEvent
import app.popup.state.ExampleStateMachine.StateEvent.ResetEvent

/**
 * Transitions out of FailedState. The CancelEvent target is decided when the event fires, through
 * stateContext, so the machine may stay in FailedState.
 */
class FailedStateConfig(private val parent: ExampleStateMachine): (TransitionBuilder<State, StateEvent>) -> Unit {
    override fun invoke(builder: TransitionBuilder<State, StateEvent>) {
        builder.addTransition(CheckEvent, StartStateFactory)
        builder.addTransition(CancelEvent, ResolveReadyOrFailed(parent))
        builder.addTransition(ResetEvent, ReadyStateFactory)
    }
}
