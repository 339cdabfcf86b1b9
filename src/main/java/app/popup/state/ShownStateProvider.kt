/*
 * Function object that always yields ReadyState when invoked.
 */
package app.popup.state

import app.popup.state.PopupStateMachine.State

object ShownStateProvider : () -> State {
    override fun invoke(): State {
        return State.ReadyState
    }
}
