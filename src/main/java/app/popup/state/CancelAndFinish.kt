/*
 * Transition action that clears the parent's current context entry, then returns FinishedState;
 * ReadyState's FinishEvent uses it.
 */
package app.popup.state

import app.popup.state.PopupStateMachine.State
import app.popup.state.PopupStateMachine.State.FinishedState

class CancelAndFinish(private val parent: PopupStateMachine): () -> State {
    override fun invoke(): State {
        parent.stateContext.clearCurrent()
        return FinishedState
    }
}
