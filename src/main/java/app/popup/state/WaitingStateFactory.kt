/*
 * Returns WaitingState; StartState's ResetEvent uses it as its target.
 */
package app.popup.state

import app.popup.state.PopupStateMachine.State
import app.popup.state.PopupStateMachine.State.WaitingState

object WaitingStateFactory: () -> State {
    override fun invoke(): State = WaitingState
}
