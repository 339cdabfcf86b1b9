package app.popup.state

import app.popup.state.ExampleStateMachine.State
import app.popup.state.ExampleStateMachine.State.ReadyState

/**
 * Transition target that always yields ReadyState; FailedState uses it for ResetEvent.
 */
object ReadyStateFactory: () -> State {
    override fun invoke(): State = ReadyState
}
