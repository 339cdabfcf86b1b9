package app.popup.state

import app.popup.state.ExampleStateMachine.State

/**
 * Always yields StartState; it holds nothing of its own.
 */
object IdleStateProvider : () -> State {
    override fun invoke(): State {
        return State.StartState
    }
}
