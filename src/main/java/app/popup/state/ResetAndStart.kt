/*
 * Transition action that clears the current context entry, reached through the builder's
 * stateMachine, and then returns StartState.
 */
package app.popup.state

import app.popup.state.PopupStateMachine.State
import app.popup.state.PopupStateMachine.State.StartState

class ResetAndStart(private val waitingConfig: ShowStateBuilder): () -> State {
    override fun invoke(): State {
        waitingConfig.stateMachine.stateContext.clearCurrent()
        return StartState
    }
}
