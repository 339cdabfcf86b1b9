/*
 * Stateless transition target that always yields FinishedState; StartState's BeginEvent uses it.
 */
package app.popup.state

import app.popup.state.PopupStateMachine.State
import app.popup.state.PopupStateMachine.State.FinishedState

object FinishedStateFactory: () -> State {
    override fun invoke(): State = FinishedState
}
