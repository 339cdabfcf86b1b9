/*
 * Returns WaitingState without touching the context; ReadyState's CheckEvent uses it.
 */
package app.popup.state

import app.popup.state.PopupStateMachine.State
import app.popup.state.PopupStateMachine.State.WaitingState

object ResetToWaitingState: () -> State {
    override fun invoke(): State = WaitingState
}
