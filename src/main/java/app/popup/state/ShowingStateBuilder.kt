/*
 * Registers another state's transitions. CheckEvent returns to StartState, RetryEvent shows the
 * next popup or fails, and ResetEvent goes to ReadyState without touching the current popup.
 */
package app.popup.state

import app.popup.state.PopupStateMachine.State
import app.popup.state.PopupStateMachine.StateEvent

class ShowingStateBuilder(private val stateMachine: PopupStateMachine) :
    (TransitionBuilder<State, StateEvent>) -> Unit {

    override fun invoke(h: TransitionBuilder<State, StateEvent>) {
        h.addTransition(StateEvent.CheckEvent) {
            State.StartState
        }
        h.addTransition(StateEvent.RetryEvent) {
            // Reached through the controller's delayed RetryEvent; FailedState means both queues
            // were empty after pruning.
            if (stateMachine.stateContext.showNextRequest()) {
                State.ReadyState
            } else {
                State.FailedState
            }
        }
        h.addTransition(StateEvent.ResetEvent) {
            State.ReadyState
        }
    }

}
