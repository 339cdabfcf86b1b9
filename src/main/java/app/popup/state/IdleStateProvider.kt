/*
 * Function object that always yields StartState when invoked.
 */
package app.popup.state

import app.popup.state.PopupStateMachine.State

object IdleStateProvider : () -> State {
    override fun invoke(): State {
        return State.StartState
    }
}
