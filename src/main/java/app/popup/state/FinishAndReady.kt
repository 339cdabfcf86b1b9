package app.popup.state

import app.popup.state.ExampleStateMachine.State
import app.popup.state.ExampleStateMachine.State.ReadyState

class FinishAndReady(private val parent: ExampleStateMachine): () -> State {
    /**
     * Clears the context's current entry, then keeps the machine in ReadyState.
     */
    override fun invoke(): State {
        parent.stateContext.clearCurrent()
        return ReadyState
    }
}
