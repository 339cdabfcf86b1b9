/*
 * Returns ReadyState on every call, giving the same result as ReadyStateFactory.
 */
package app.popup.state

import app.popup.state.PopupStateMachine.State.ReadyState

object ReadyStateSupplier: ()-> PopupStateMachine.State {
    override fun invoke(): PopupStateMachine.State = ReadyState
}
