package app.popup.state

class ResolveReadyOrFailed(private val parent: ExampleStateMachine): ()-> ExampleStateMachine.State {

    /**
     * Runs on each CancelEvent. It goes to ReadyState only when showNextRequest() returns true,
     * else to FailedState.
     */
    override fun invoke(): ExampleStateMachine.State {
        return parent.stateContext.let {
            if (it.showNextRequest()) {
                ExampleStateMachine.State.ReadyState
            } else {
                ExampleStateMachine.State.FailedState
            }
        }
    }

}
