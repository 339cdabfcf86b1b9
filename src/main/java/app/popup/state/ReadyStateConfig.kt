/*
 * Registers ReadyState's transitions. FinishEvent clears the context entry and ends in
 * FinishedState, CheckEvent moves to WaitingState, and ResetEvent clears the context entry and
 * stays in ReadyState.
 */
package app.popup.state

import app.popup.state.PopupStateMachine.State
import app.popup.state.PopupStateMachine.StateEvent
import app.popup.state.PopupStateMachine.StateEvent.CheckEvent
import app.popup.state.PopupStateMachine.StateEvent.FinishEvent
import app.popup.state.PopupStateMachine.StateEvent.ResetEvent

class ReadyStateConfig(private val parent: PopupStateMachine): (TransitionBuilder<State, StateEvent>) -> Unit {
    override fun invoke(builder: TransitionBuilder<State, StateEvent>) {
        builder.addTransition(FinishEvent, CancelAndFinish(parent))
        builder.addTransition(CheckEvent, ResetToWaitingState)
        builder.addTransition(ResetEvent, FinishAndReady(parent))
    }
}
