/*
 * Stateless target returning ReadyState; FailedState's ResetEvent uses it.
 */
package app.popup.state

import app.popup.state.PopupStateMachine.State
import app.popup.state.PopupStateMachine.State.ReadyState

object ReadyStateFactory: () -> State {
    override fun invoke(): State = ReadyState
}
