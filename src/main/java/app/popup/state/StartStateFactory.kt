/*
 * Returns StartState; FailedState's CheckEvent uses it to restart the flow.
 */
package app.popup.state

import app.popup.state.PopupStateMachine.State
import app.popup.state.PopupStateMachine.State.StartState

object StartStateFactory: () -> State {
    override fun invoke(): State = StartState
}
