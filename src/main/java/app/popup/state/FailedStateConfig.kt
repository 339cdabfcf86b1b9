/*
 * Registers FailedState's outgoing transitions on the builder. CheckEvent restarts at StartState,
 * ResetEvent goes to ReadyState, and CancelEvent asks the context through ResolveReadyOrFailed
 * whether to go to ReadyState or stay failed.
 */
package app.popup.state

import app.popup.state.PopupStateMachine.State
import app.popup.state.PopupStateMachine.StateEvent
import app.popup.state.PopupStateMachine.StateEvent.CancelEvent
import app.popup.state.PopupStateMachine.StateEvent.CheckEvent
import app.popup.state.PopupStateMachine.StateEvent.ResetEvent

class FailedStateConfig(private val parent: PopupStateMachine): (TransitionBuilder<State, StateEvent>) -> Unit {
    override fun invoke(builder: TransitionBuilder<State, StateEvent>) {
        builder.addTransition(CheckEvent, StartStateFactory)
        builder.addTransition(CancelEvent, ResolveReadyOrFailed(parent))
        builder.addTransition(ResetEvent, ReadyStateFactory)
    }
}
