package app.popup.state

import app.popup.state.ExampleStateMachine.State.ReadyState

/**
 * Yields ReadyState, the same as ReadyStateFactory, with no side effects.
 */
object ReadyStateSupplier: ()-> ExampleStateMachine.State {
    override fun invoke(): ExampleStateMachine.State = ReadyState
}
