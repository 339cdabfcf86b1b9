package app.popup.state

import app.popup.state.ExampleStateMachine.State
import app.popup.state.ExampleStateMachine.State.WaitingState

/**
 * Transition target that always yields WaitingState and touches no context.
 */
object WaitingStateFactory: () -> State {
    override fun invoke(): State = WaitingState
}
