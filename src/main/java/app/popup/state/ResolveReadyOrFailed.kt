/*
 * Picks FailedState's CancelEvent target from the context's showNextRequest: true leads to
 * ReadyState, and false keeps the machine in FailedState.
 */
package app.popup.state

class ResolveReadyOrFailed(private val parent: PopupStateMachine): ()-> PopupStateMachine.State {

    override fun invoke(): PopupStateMachine.State {
        return parent.stateContext.let {
            if (it.showNextRequest()) {
                PopupStateMachine.State.ReadyState
            } else {
                PopupStateMachine.State.FailedState
            }
        }
    }

}
