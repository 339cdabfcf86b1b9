package app.popup.state

import app.popup.state.ExampleStateMachine.State
import app.popup.state.ExampleStateMachine.State.FinishedState

class CancelAndFinish(private val parent: ExampleStateMachine): () -> State {
    /**
     * Clears the context's current entry first, then names FinishedState as the target.
     */
    override fun invoke(): State {
        parent.stateContext.clearCurrent()
        return FinishedState
    }
}
