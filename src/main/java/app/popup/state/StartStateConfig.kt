/*
 * Registers StartState's transitions: BeginEvent jumps straight to FinishedState and ResetEvent
 * moves to WaitingState. Neither touches the context, so no parent is needed.
 */
package app.popup.state

import app.popup.state.PopupStateMachine.State
import app.popup.state.PopupStateMachine.StateEvent
import app.popup.state.PopupStateMachine.StateEvent.BeginEvent
import app.popup.state.PopupStateMachine.StateEvent.ResetEvent

object StartStateConfig: (TransitionBuilder<State, StateEvent>) -> Unit {
    override fun invoke(builder: TransitionBuilder<State, StateEvent>) {
        builder.addTransition(BeginEvent, FinishedStateFactory)
        builder.addTransition(ResetEvent, WaitingStateFactory)
    }
}
