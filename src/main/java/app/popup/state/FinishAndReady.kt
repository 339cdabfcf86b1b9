/*
 * Transition action that clears the parent's current context entry and then returns ReadyState;
 * ReadyState's ResetEvent uses it.
 */
package app.popup.state

import app.popup.state.PopupStateMachine.State
import app.popup.state.PopupStateMachine.State.ReadyState

class FinishAndReady(private val parent: PopupStateMachine): () -> State {
    override fun invoke(): State {
        parent.stateContext.clearCurrent()
        return ReadyState
    }
}
