/*
 * Registers one state's transitions. BeginEvent goes to ReadyState, FinishEvent tries to show the
 * next queued popup, and ResetEvent clears the current popup and waits.
 */
package app.popup.state

import app.popup.state.PopupStateMachine.State
import app.popup.state.PopupStateMachine.StateEvent

class ShowStateBuilder(val stateMachine: PopupStateMachine) :
    (TransitionBuilder<State, StateEvent>) -> Unit {

    override fun invoke(h: TransitionBuilder<State, StateEvent>) {
        h.addTransition(StateEvent.BeginEvent) {
            State.ReadyState
        }
        h.addTransition(StateEvent.FinishEvent) {
            // Runs while the event is being handled, so the next popup is shown during dispatch;
            // FinishedState then makes the controller schedule its one-second retry.
            stateMachine.stateContext.run {
                if (showNextRequest()) {
                    State.FinishedState
                } else {
                    State.FailedState
                }
            }
        }
        h.addTransition(StateEvent.ResetEvent) {
            stateMachine.stateContext.run {
                clearCurrent()
                State.WaitingState
            }
        }
    }

}
